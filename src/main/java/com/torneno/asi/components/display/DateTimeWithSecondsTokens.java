package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.globalization.CalendarUtils;
import com.torneno.services.ServiceContext;
import com.ibm.icu.text.DateFormat;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Formats DateTime Long and Java.SQL.Timestamp to have locale specific Date and Time(In seconds) format
 */
public class DateTimeWithSecondsTokens extends DateTimeTokens {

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
    // Creates this subclass so the overridden helper hook runs. The inherited instance method then
    // does the formatting with type 9.
    DateTimeWithSecondsTokens tokens = new DateTimeWithSecondsTokens();
    return tokens.getDisplayValues(
        serviceContext, request, response, values, 9, style);
  }


  /**
   * Formats the passed in TIMESTAMP values to display format.
   *
   * @param serviceContext the ServiceContext of the current request.
   * @param request the HttpServletRequest of the current request.
   * @param response the HttpServletResponse of the current request.
   * @param values the Date values returned by the current query.
   * @param style the style of the <TD> tag associated with this token.
   * @return Strings of dates once properly formatted.
   * @throws WebComponentException
   */
  public static Map getDisplayValues(
      ServiceContext serviceContext, HttpServletRequest request, HttpServletResponse response,
      Date[] values, boolean style) throws WebComponentException {
    // Same as the Double overload, for Date values; the overridden hook still applies because the
    // instance is this subclass.
    DateTimeWithSecondsTokens tokens = new DateTimeWithSecondsTokens();
    return tokens.getDisplayValues(
        serviceContext, request, response, values, 9, style);
  }

 /**
  * Only the date-time formatter is swapped; the date and time formatters stay the base display
  * ones. The seconds formatter is read from the session directly, not from the locale, zone and
  * calendar the base helper used. formatAsDateTime for a java.sql.Date also goes through it.
  */
 @Override
  protected DateTimeConversionsHelper getDateTimeConversionsHelper(HttpSession session) {
    DateFormat dateTimeFormatter = CalendarUtils.getDatetimeWithSecondsDisplayFormatter(session);

    DateTimeConversionsHelper conversionHelper = super.getDateTimeConversionsHelper(session);
    conversionHelper.setDateTimeFormatter(dateTimeFormatter);
    return conversionHelper;
  }
}
