/*
 * Stand-in for the Torneno platform: the user's calendar, and ICU date formatters for a locale and calendar; each call
 * makes a fresh formatter. Local dates (java.sql.Date) and times are midnight GMT, so date-only and time-only
 * formatters work in GMT.
 */
package com.torneno.globalization;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;
import com.torneno.common.I18nUtils;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.util.TimeZoneUtils;
import com.torneno.util.TimeZoneUtilsICU;

public class CalendarUtils {

  public static String getCurrentCalendarID(HttpServletRequest request) {
    return WebServiceContextFactory.getServiceContext(request).getCalendarID();
  }

  public static String getCurrentCalendarID(HttpSession session) {
    return WebServiceContextFactory.getServiceContext(session).getCalendarID();
  }

  /** A calendar of that kind at the current time, in that zone and locale. */
  public static Calendar getCalendar(String calendarId, java.util.TimeZone timeZone, Locale locale) {
    return Calendar.getInstance(TimeZoneUtilsICU.getTimeZoneOrGMT(timeZone.getID()), uLocale(locale, calendarId));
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

  /** Dates are picked in GMT: a date's timestamp is its midnight GMT. The pattern has four-digit years. */
  public static DateFormat getDatePickerFormatter(Locale locale, String calendarId) {
    return picker(datePattern(locale, calendarId), locale, TimeZone.GMT_ZONE, calendarId);
  }

  /** Times are picked in GMT: a time's timestamp is its minutes after midnight GMT, 1 January 1970. */
  public static DateFormat getTimePickerFormatter(Locale locale, String calendarId) {
    return picker(timePattern(locale, calendarId), locale, TimeZone.GMT_ZONE, calendarId);
  }

  /** The date pattern, the locale's date-time separator and the time pattern, in the user's time zone. */
  public static DateFormat getDatetimePickerFormatter(Locale locale, java.util.TimeZone timeZone, String calendarId) {
    String pattern = datePattern(locale, calendarId) + I18nUtils.getDatetimeSeparator(locale) + timePattern(locale, calendarId);
    return picker(pattern, locale, TimeZoneUtilsICU.getTimeZoneOrGMT(timeZone.getID()), calendarId);
  }

  public static DateFormat getDatePickerFormatter(ServiceContext sc) {
    return getDatePickerFormatter(sc.getLocale(), sc.getCalendarID());
  }

  public static DateFormat getTimePickerFormatter(ServiceContext sc) {
    return getTimePickerFormatter(sc.getLocale(), sc.getCalendarID());
  }

  public static DateFormat getDatetimePickerFormatter(ServiceContext sc) {
    return getDatetimePickerFormatter(sc.getLocale(), sc.getTimeZone(), sc.getCalendarID());
  }

  public static DateFormat getDatePickerFormatter(HttpSession session) {
    return getDatePickerFormatter(WebServiceContextFactory.getServiceContext(session));
  }

  public static DateFormat getTimePickerFormatter(HttpSession session) {
    return getTimePickerFormatter(WebServiceContextFactory.getServiceContext(session));
  }

  public static DateFormat getDatetimePickerFormatter(HttpSession session) {
    return getDatetimePickerFormatter(WebServiceContextFactory.getServiceContext(session));
  }

  public static String format(Date date, DateFormat formatter) {
    return formatter.format(date);
  }

  public static Timestamp parseDateTime(String value, DateFormat formatter) throws ParseException {
    return new Timestamp(formatter.parse(value).getTime());
  }

  public static java.sql.Date parseDate(String value, DateFormat formatter) throws ParseException {
    return new java.sql.Date(formatter.parse(value).getTime());
  }

  public static Time parseTime(String value, DateFormat formatter) throws ParseException {
    return new Time(formatter.parse(value).getTime());
  }

  /** The zone's name at that instant, e.g. EST or EDT. */
  public static String getTimeZoneLabel(java.util.TimeZone timeZone, Locale locale, Timestamp at, int style) {
    return timeZone.getDisplayName(timeZone.inDaylightTime(at), style, locale);
  }

  private static ULocale uLocale(Locale locale, String calendarId) {
    return new ULocale(locale.toString() + "@calendar=" + calendarId);
  }

  private static DateFormat formatter(Locale locale, java.util.TimeZone timeZone, String calendarId, int dateStyle,
      int timeStyle) {
    ULocale ulocale = uLocale(locale, calendarId);
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone.getID()), ulocale);
    return DateFormat.getDateTimeInstance(calendar, dateStyle, timeStyle, ulocale);
  }

  private static String datePattern(Locale locale, String calendarId) {
    DateFormat f = DateFormat.getDateInstance(DateFormat.SHORT, uLocale(locale, calendarId));
    return ((SimpleDateFormat) f).toPattern().replaceAll("y+", "yyyy");
  }

  /** The locale's short time pattern, with plain spaces where the locale has no-break ones (users type plain ones). */
  private static String timePattern(Locale locale, String calendarId) {
    DateFormat f = DateFormat.getTimeInstance(DateFormat.SHORT, uLocale(locale, calendarId));
    return ((SimpleDateFormat) f).toPattern().replaceAll("[\u00a0\u202f]", " ");
  }

  private static DateFormat picker(String pattern, Locale locale, TimeZone zone, String calendarId) {
    SimpleDateFormat f = new SimpleDateFormat(pattern, uLocale(locale, calendarId));
    f.setTimeZone(zone);
    return f;
  }
}
