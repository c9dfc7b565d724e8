/* Stand-in for the Torneno platform: who a service call is made for, with that user's locale, time zone and calendar. */
package com.torneno.services;

import java.util.Locale;
import java.util.TimeZone;

public class ServiceContext implements com.torneno.asl3.servicefw.connect.ServiceContext {

  public static class Identity {
    private final String _identity;

    Identity(String identity) {
      _identity = identity;
    }

    public String getIdentity() {
      return _identity;
    }
  }

  private final Identity _identity;
  private final Locale _locale;
  private final TimeZone _timeZone;
  private final String _calendarId;

  public ServiceContext(String username, Locale locale, TimeZone timeZone, String calendarId) {
    _identity = new Identity(username);
    _locale = locale;
    _timeZone = timeZone;
    _calendarId = calendarId;
  }

  public Identity getIdentity() {
    return _identity;
  }

  public Locale getLocale() {
    return _locale;
  }

  public TimeZone getTimeZone() {
    return _timeZone;
  }

  public String getCalendarID() {
    return _calendarId;
  }
}
