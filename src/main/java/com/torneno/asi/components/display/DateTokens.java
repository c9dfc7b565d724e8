package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.services.ServiceContext;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Uses internal formatting for converting milli-second types to date display format.
 */
public class DateTokens extends DateTimeTokens {
  /**
   * Formats the date portions of the passed in DATE values to display format.
   *
   * @param serviceContext
   *          the ServiceContext of the current request.
   * @param request
   *          the HttpServletRequest of the current request.
   * @param response
   *          the HttpServletResponse of the current request.
   * @param values
   *          the Double values returned by the current query.
   * @param style
   *          the style of the <TD> tag associated with this token.
   * @return Strings of dates once properly formatted.
   * @throws WebComponentException
   */
  public static Map getDisplayValues(
      ServiceContext serviceContext, HttpServletRequest request, HttpServletResponse response,
      Double[] values, boolean style) throws WebComponentException {
    // Type 7 turns every value into a java.sql.Date. The overridden formatToken then formats it
    // without any zone conversion.
    DateTokens tokens = new DateTokens();
    return tokens.getDisplayValues(serviceContext, request, response, values,
        7, style);
  }


  /**
   * Formats the date portions of the passed in DATE values to display format.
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
    DateTokens tokens = new DateTokens();
    return tokens.getDisplayValues(serviceContext, request, response, values,
        7, style);
  }

  /**
   * Shows only the date part. Timestamps are reduced to their local date in the helper's zone, and
   * Time values give empty text.
   */
  @Override
  protected String formatToken(Date date, DateTimeConversionsHelper conversionHelper) {
    return conversionHelper.formatAsDate(date);
  }
}
