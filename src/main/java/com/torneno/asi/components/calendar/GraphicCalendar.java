/*
 * Builds the data a month-grid calendar view needs. It resolves the target month and year from the
 * request or the user's calendar, counts the blank cells before day 1 and the days in the month,
 * and works out which day, if any, is today. One Calendar is reused throughout: it is first set to
 * day 1 of the target month and later moved to "now", so every month-derived value must be read
 * before that move.
 */
package com.torneno.asi.components.calendar;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.globalization.CalendarUtils;
import com.torneno.i18n.LocaleUtils;
import com.torneno.util.TimeZoneUtils;
import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GraphicCalendar extends BaseViewAction
{
  private static final String LOG_NAME = GraphicCalendar.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);
  
  public ActionForward main(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
  {

    TimeZone currentTimeZone = TimeZoneUtils.getCurrentTimeZone(request);
    Locale currentLocale = LocaleUtils.getCurrentLocale(request);
    String currentCalendarId = CalendarUtils.getCurrentCalendarID(request);
    Calendar cal = CalendarUtils.getCalendar(currentCalendarId, currentTimeZone, currentLocale);
    // Captured before cal.set below changes the calendar, so it keeps the time the calendar held
    // when it was returned; it serves as "now" when no usable nowTimestamp is passed.
    long nowTS = cal.getTimeInMillis();
    
    // Get the month and year from the request, or use the current month /year
    String monthStr = request.getParameter("month");
    String yearStr = request.getParameter("year");
    int month = cal.get(Calendar.MONTH);
    int year = cal.get(Calendar.YEAR);
    // Both parameters must be non-blank; otherwise the calendar's own month and year are kept.
    // Month is zero-based, as in Calendar.MONTH.
    if (!(monthStr == null || "".equals(monthStr.trim())) && !(yearStr == null || "".equals(yearStr.trim())))
    {
      // Got month and year from request.  Convert them to integers.
      month = Integer.parseInt(monthStr);
      year = Integer.parseInt(yearStr);
    }
    
    cal.set(year, month, 1);
    // Read back so any roll-over is applied; for example, in a lenient Gregorian calendar month 12
    // of 2020 reads back as month 0 of 2021.
    month = cal.get(Calendar.MONTH);
    year = cal.get(Calendar.YEAR);
    
    // Get the formatter for the user's locale so we can get the appropriate
    // weekday initials
    SimpleDateFormat dtf = (SimpleDateFormat) CalendarUtils.getDatetimePickerFormatter(request.getSession());
    // Weekday names come from the session's datetime-picker formatter, not directly from
    // currentLocale.
    DateFormatSymbols symbols = dtf.getDateFormatSymbols();
    
    // Get the first day of the week
    int firstDayOfWeek = cal.getFirstDayOfWeek();
    
    // Get the weekday SHORT names
    String[] shortWeekdays = symbols.getShortWeekdays();
    
    List weekdayInitials = new ArrayList();
    // getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7) and has an empty slot
    // 0, which the length check skips. The two loops rotate the list to start at firstDayOfWeek;
    // for example, 2 (Monday) gives M T W T F S S.
    for (int i = firstDayOfWeek; i < shortWeekdays.length; i++)
    {
      // add the first character (initial) from the weekday short names
      if (shortWeekdays[i].length() > 0)
      {
        weekdayInitials.add(Character.toString(shortWeekdays[i].charAt(0)));
      }
    }
    for (int i = 0; i < firstDayOfWeek; i++)
    {
      // add the first character (initial) from the weekday short names
      if (shortWeekdays[i].length() > 0)
      {
        weekdayInitials.add(Character.toString(shortWeekdays[i].charAt(0)));
      }
    }
    
    int blankSpaces = 
      getLeadingBlankSpaces(cal);
    
    // number of days in the month
    int daysInMonth = cal.getActualMaximum(Calendar.DATE);
    
    String nowTimestamp = request.getParameter("nowTimestamp");
    if (nowTimestamp != null && !"".equals(nowTimestamp))
    {
      try
      {
        // An epoch-millisecond value from the client; if it does not parse, nowTS keeps the value
        // captured above.
        nowTS = Long.parseLong(nowTimestamp);
      }
      catch (NumberFormatException pe)
      {
        LOG.error("Falling back on current server date.", pe);
      }
    }
    cal.setTimeInMillis(nowTS);
    
    int todayDay = 0;
    // todayDay stays 0 when today is outside the displayed month and year, since real day numbers
    // start at 1.
    if (cal.get(Calendar.MONTH) == month && cal.get(Calendar.YEAR) == year)
    {
      todayDay = cal.get(Calendar.DATE);
    }
    
    // Place the values into the request
    request.setAttribute("weekdayInitials", weekdayInitials.toArray(new String[0]));
    request.setAttribute("blankSpaces", new Integer (blankSpaces));
    request.setAttribute("daysInMonth", new Integer (daysInMonth));
    request.setAttribute("todayDay", new Integer(todayDay));
    request.setAttribute("componentId", request.getParameter("componentId"));
    
    return mapping.findForward("success");
  }
  
  /**
   * Expects a calendar set to day 1 of the month. Adding daysPerWeek keeps the left operand of %
   * non-negative. For example, day 1 on a Sunday (1) with weeks starting Monday (2) gives (7 + 1 -
   * 2) % 7 = 6 blanks, and day 1 on a Wednesday (4) gives 2.
   */
  private static int getLeadingBlankSpaces(Calendar firstDayOfTargetMonthAndYear) {
      int firstDayOfWeek = firstDayOfTargetMonthAndYear.getFirstDayOfWeek();
      int daysPerWeek = firstDayOfTargetMonthAndYear.getMaximum(Calendar.DAY_OF_WEEK);
      int dayOfWeek = firstDayOfTargetMonthAndYear.get(Calendar.DAY_OF_WEEK);
      return (daysPerWeek + (dayOfWeek - firstDayOfWeek)) % daysPerWeek;
  }
  
}
