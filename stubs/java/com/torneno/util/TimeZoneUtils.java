/* Stand-in for the Torneno platform: time zones (java.util) of the current user. */
package com.torneno.util;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.torneno.services.WebServiceContextFactory;

public class TimeZoneUtils {

  /** The zone of that id; GMT for an unknown id. */
  public static TimeZone getTimeZoneOrGMT(String id) {
    return TimeZone.getTimeZone(id);
  }

  public static TimeZone getCurrentTimeZone(HttpServletRequest request) {
    return WebServiceContextFactory.getServiceContext(request).getTimeZone();
  }

  public static TimeZone getCurrentTimeZone(HttpSession session) {
    return WebServiceContextFactory.getServiceContext(session).getTimeZone();
  }
}
