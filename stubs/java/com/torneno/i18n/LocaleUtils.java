/* Stand-in for the Torneno platform: the current user's locale. */
package com.torneno.i18n;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.torneno.services.WebServiceContextFactory;

public class LocaleUtils {

  public static Locale getCurrentLocale(HttpServletRequest request) {
    return WebServiceContextFactory.getServiceContext(request).getLocale();
  }

  public static Locale getCurrentLocale(HttpSession session) {
    return WebServiceContextFactory.getServiceContext(session).getLocale();
  }
}
