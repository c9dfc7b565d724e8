/*
 * Supplies a month and year selector. It resolves the target month and year from the request or
 * the user's calendar and normalizes them through the calendar. It then takes month names from the
 * session's picker formatter and builds a ten-year list around the chosen year. The calendar is
 * shifted while the year list is built, so month and year are read before that.
 */
package com.torneno.asi.components.calendar;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.globalization.CalendarUtils;
import com.torneno.i18n.LocaleUtils;
import com.torneno.util.TimeZoneUtils;
import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;

import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MonthYearSelect extends BaseViewAction {
  private static final String LOG_NAME = MonthYearSelect.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);
  /**
   * Length of the year list, which starts five years before the chosen year.
   */
  private static final int YEARS_INTERVAL = 10;

  public ActionForward main(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {
    TimeZone currentTimeZone = TimeZoneUtils.getCurrentTimeZone(request);
    Locale currentLocale = LocaleUtils.getCurrentLocale(request);
    String currentCalendarId = CalendarUtils.getCurrentCalendarID(request);
    Calendar cal = CalendarUtils.getCalendar(currentCalendarId, currentTimeZone, currentLocale);

    // Get the month and year from the request, or use the current month
    // /year
    String monthStr = request.getParameter("month");
    String yearStr = request.getParameter("year");
    int month = cal.get(Calendar.MONTH);
    int year = cal.get(Calendar.YEAR);
    // Both parameters must be non-blank to override the calendar's own values; month is
    // zero-based.
    if (!(monthStr == null || "".equals(monthStr.trim()))
        && !(yearStr == null || "".equals(yearStr.trim()))) {
      // Got month and year from request. Convert them to integers.
      month = Integer.parseInt(monthStr);
      year = Integer.parseInt(yearStr);
    } else {
      LOG.error("Falling back on current server time");
    }

    cal.set(year, month, 1);
    // Read back so roll-over applies; for example, month 12 becomes month 0 of the next year in a
    // lenient Gregorian calendar.
    month = cal.get(Calendar.MONTH);
    year = cal.get(Calendar.YEAR);

    // Get the formatter for the user's locale so we can get the appropriate
    // month names
    SimpleDateFormat dtf = (SimpleDateFormat) CalendarUtils.getDatetimePickerFormatter(request.getSession());
    DateFormatSymbols symbols = dtf.getDateFormatSymbols();

    // Get the month names
    String[] months = symbols.getMonths();

    // Steps with cal.add so the years follow the calendar's own arithmetic. For a chosen year of
    // 2024 the list runs from 2019 to 2028, with the chosen year at index 5.
    cal.add(Calendar.YEAR, -5);
    int[] years = new int[YEARS_INTERVAL];
    years[0] = cal.get(Calendar.YEAR);
    for( int i = 1; i< YEARS_INTERVAL; i++)
    {
      cal.add(Calendar.YEAR, 1);
      years[i] =  cal.get(Calendar.YEAR);
    }

    // Place the values into the request
    request.setAttribute("months", months);
    request.setAttribute("years", years);
    request.setAttribute("month", new Integer(month));
    request.setAttribute("year", new Integer(year));
    request.setAttribute("componentId", request.getParameter("componentId"));

    return mapping.findForward("success");
  }
}
