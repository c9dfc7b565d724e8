/*
 * Stand-in for the Torneno platform: ICU date formatters for a locale and calendar. Local dates
 * (java.sql.Date) are midnight GMT, so date-only formatters work in GMT; each call gives a new formatter.
 */
package com.torneno.globalization;

import java.util.Locale;

import javax.servlet.http.HttpSession;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ULocale;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.util.TimeZoneUtils;

public class CalendarUtils {

  public static String getCurrentCalendarID(HttpSession session) {
    return WebServiceContextFactory.getServiceContext(session).getCalendarID();
  }

  public static DateFormat getDateDisplayFormatter(Locale locale, String calendarId) {
    return formatter(locale, java.util.TimeZone.getTimeZone("GMT"), calendarId, DateFormat.MEDIUM, DateFormat.NONE);
  }

  public static DateFormat getTimeDisplayFormatter(Locale locale, String calendarId) {
    return formatter(locale, java.util.TimeZone.getTimeZone("GMT"), calendarId, DateFormat.NONE, DateFormat.SHORT);
  }

  public static DateFormat getDatetimeDisplayFormatter(Locale locale, java.util.TimeZone timeZone, String calendarId) {
    return formatter(locale, timeZone, calendarId, DateFormat.MEDIUM, DateFormat.SHORT);
  }

  public static DateFormat getDatetimeWithSecondsDisplayFormatter(HttpSession session) {
    ServiceContext sc = WebServiceContextFactory.getServiceContext(session);
    return formatter(sc.getLocale(), TimeZoneUtils.getCurrentTimeZone(session), sc.getCalendarID(), DateFormat.MEDIUM,
        DateFormat.MEDIUM);
  }

  public static DateFormat getDatePickerFormatter(Locale locale, String calendarId) {
    return formatter(locale, java.util.TimeZone.getTimeZone("GMT"), calendarId, DateFormat.SHORT, DateFormat.NONE);
  }

  public static DateFormat getTimePickerFormatter(Locale locale, String calendarId) {
    return formatter(locale, java.util.TimeZone.getTimeZone("GMT"), calendarId, DateFormat.NONE, DateFormat.SHORT);
  }

  public static DateFormat getDatetimePickerFormatter(Locale locale, java.util.TimeZone timeZone, String calendarId) {
    return formatter(locale, timeZone, calendarId, DateFormat.SHORT, DateFormat.SHORT);
  }

  public static String format(java.util.Date date, DateFormat format) {
    return format.format(date);
  }

  private static DateFormat formatter(Locale locale, java.util.TimeZone timeZone, String calendarId, int dateStyle,
      int timeStyle) {
    ULocale ulocale = new ULocale(locale.toString() + "@calendar=" + calendarId);
    Calendar calendar = Calendar.getInstance(com.ibm.icu.util.TimeZone.getTimeZone(timeZone.getID()), ulocale);
    return DateFormat.getDateTimeInstance(calendar, dateStyle, timeStyle, ulocale);
  }
}
