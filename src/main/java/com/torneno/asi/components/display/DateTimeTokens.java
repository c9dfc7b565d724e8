package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.globalization.CalendarUtils;
import com.torneno.i18n.LocaleUtils;
import com.torneno.process.analytics2.display.AppianTypeTokens;
import com.torneno.services.ServiceContext;
import com.torneno.util.DateTimeUtils;
import com.torneno.util.TimeZoneUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Uses internal formatting for converting milli-second types to date-time display format.
 */
public class DateTimeTokens extends AppianTypeTokens {
  private static final Logger LOG = Logger.getLogger(DateTimeTokens.class);

  /**
   * Formats the passed in TIMESTAMP values to display format.
   *
   * @param serviceContext the ServiceContext of the current request.
   * @param request the HttpServletRequest of the current request.
   * @param response the HttpServletResponse of the current request.
   * @param values the Double values returned by the current query.
   * @param style the style of the <TD> tag associated with this token.
   * @return Strings of dates once properly formatted.
   * @throws WebComponentException
   */
  public static Map getDisplayValues(
      ServiceContext serviceContext, HttpServletRequest request, HttpServletResponse response,
      Double[] values, boolean style) throws WebComponentException {
    // Static entry point that always formats as timestamps (type 9). Subclasses declare same-named
    // statics that hide this one, so the class named in the call decides which hooks run.
    DateTimeTokens tokens = new DateTimeTokens();
    return tokens.getDisplayValues(serviceContext, request, response, values, 9, style);
  }


  /**
   * Formats the passed in TIMESTAMP values to display format.
   *
   * @param serviceContext
   *          the ServiceContext of the current request.
   * @param request
   *          the HttpServletRequest of the current request.
   * @param response
   *          the HttpServletResponse of the current request.
   * @param values
   *          the Date values returned by the current query.
   * @param style
   *          the style of the <TD> tag associated with this token.
   * @return Strings of dates once properly formatted.
   * @throws WebComponentException
   */
  public static Map getDisplayValues(
      ServiceContext serviceContext, HttpServletRequest request, HttpServletResponse response,
      Date[] values, boolean style) throws WebComponentException {
    DateTimeTokens tokens = new DateTimeTokens();
    return tokens.getDisplayValues(
        serviceContext, request, response, values, 9, style);
  }


  /**
   * Formats the passed in values to display format.
   *
   * @param serviceContext the ServiceContext of the current request.
   * @param request the HttpServletRequest of the current request.
   * @param response the HttpServletResponse of the current request.
   * @param values the Date values returned by the current query.
   * @param type the type of java sql Object to be created from long milliseconds.
   * @param style the style of the <TD> tag associated with this token.
   * @return Strings of dates once properly formatted.
   * @throws WebComponentException
   */
  public Map getDisplayValues(
      ServiceContext serviceContext, HttpServletRequest request,
      HttpServletResponse response, Date[] values, int type, boolean style)
      throws WebComponentException {
    // A new helper is built per call from this session's locale, zone and calendar, because it
    // holds mutable formatters and is not thread safe.
    DateTimeConversionsHelper conversionHelper = getDateTimeConversionsHelper(request.getSession());

    // Keyed by the input value so callers can look up each original. Equal values share one entry,
    // and a null value maps to the empty text under a null key.
    Map<Date, String> result = new HashMap<Date, String>();
    for (int i = 0; i < values.length; i++) {
      Date value = values[i];
      if (value == null) {
        result.put(value, DateTimeConversionsHelper.UNDEFINED_CONVERSION_TEXT);
      } else {
        // Rewraps the millis as the requested SQL type. For example, a Timestamp passed with type
        // 7 is formatted as a java.sql.Date. Sub-millisecond nanos of a Timestamp are not carried
        // over.
        Date date = DateTimeConversionsHelper.toDateValue(value.getTime(), type);
        date = (date == null) ? value : date;
        // The helper throws IllegalArgumentException for a plain java.util.Date. Any value left
        // unwrapped by an unknown type is therefore logged and turned into a Timestamp.
        if (!(date instanceof Timestamp) && !(date instanceof java.sql.Date) && !(date instanceof Time)) {
          LOG.error("Invalid datetime type provided: \"" + date.getClass().getName() + "\". One of the SQL wrappers "
              + "(Date, Time or Timestamp) must be used. Defaulting to Timestamp...");
          date = new Timestamp(value.getTime());
        }
        result.put(value, formatToken(date, conversionHelper));
      }
    }
    return result;
  }


  /**
   * Formats the passed in values to display format.
   *
   * @param serviceContext the ServiceContext of the current request.
   * @param request the HttpServletRequest of the current request.
   * @param response the HttpServletResponse of the current request.
   * @param values the Double values returned by the current query.
   * @param type the type of java sql Object to be created from long milliseconds.
   * @param style the style of the <TD> tag associated with this token.
   * @return Strings of dates once properly formatted.
   * @throws WebComponentException
   */
  public Map getDisplayValues(
      ServiceContext serviceContext, HttpServletRequest request, HttpServletResponse response,
      Double[] values, int type, boolean style) throws WebComponentException {
    DateTimeConversionsHelper conversionHelper = getDateTimeConversionsHelper(request.getSession());

    // Double.equals treats all NaNs as equal, so every NaN input shares one empty-text entry.
    Map<Double, String> result = new HashMap<Double, String>();
    for (int i = 0; i < values.length; i++) {
      Double value = values[i];
      // NaN and infinite values have no millisecond equivalent and show as empty text.
      if (value == null || value.isNaN() || value.isInfinite()) {
        result.put(value, DateTimeConversionsHelper.UNDEFINED_CONVERSION_TEXT);
      } else {
        long timestamp = DateTimeUtils.toJavaTimestamp(value);
        Date date = DateTimeConversionsHelper.toDateValue(timestamp, type);
        // When the token type id is not recognized, assume it is a Timestamp
        date = (date == null) ? new Timestamp(timestamp) : date;
        result.put(value, formatToken(date, conversionHelper));
      }
    }
    return result;
  }

  /**
   * Hook overridden by subclasses to change formatters; the base always uses the DISPLAY
   * formatters.
   */
  protected DateTimeConversionsHelper getDateTimeConversionsHelper(HttpSession session) {
    Locale locale = LocaleUtils.getCurrentLocale(session);
    TimeZone timeZone = TimeZoneUtils.getCurrentTimeZone(session);
    String calendarId = CalendarUtils.getCurrentCalendarID(session);

    return new DateTimeConversionsHelper(locale, timeZone, calendarId, DateTimeConversionsHelper.FormatterType.DISPLAY);
  }

  /**
   * Hook overridden to pick which part is shown. The base formats the full date-time, so Time
   * values yield empty text.
   */
  protected String formatToken(Date date, DateTimeConversionsHelper conversionHelper) {
    return conversionHelper.formatAsDateTime(date);
  }
}
