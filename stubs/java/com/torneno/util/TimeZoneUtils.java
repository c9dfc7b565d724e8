/* Stand-in for the Torneno platform: the current user's time zone. */
package com.torneno.util;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.torneno.services.WebServiceContextFactory;

public class TimeZoneUtils {

  public static TimeZone getCurrentTimeZone(HttpServletRequest request) {
    return WebServiceContextFactory.getServiceContext(request).getTimeZone();
  }

  public static TimeZone getCurrentTimeZone(HttpSession session) {
    return WebServiceContextFactory.getServiceContext(null).getTimeZone();
  }
}
