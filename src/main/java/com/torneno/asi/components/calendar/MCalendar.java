/*
 * Chooses the starting date and time for a picker and exposes its month, year, hour and minute as
 * request attributes. A non-blank strDate is parsed with the session's datetime or date formatter.
 * If strDate is absent or fails to parse, the nowTimestamp parameter sets the calendar instead, or
 * the server clock when that parameter is absent or invalid, in the user's time zone. The type,
 * componentId and isDateTime parameters are copied through, and type also names the forward.
 */
package com.torneno.asi.components.calendar;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.globalization.CalendarUtils;
import com.torneno.i18n.LocaleUtils;
import com.torneno.util.TimeZoneUtils;
import com.torneno.util.TimeZoneUtilsICU;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.Calendar;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MCalendar
  extends BaseViewAction
{
  private static final String LOG_NAME = MCalendar.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);
  
  public ActionForward main(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
  {
    
    String strDatetime = request.getParameter("strDate");
    String nowTimestamp = request.getParameter("nowTimestamp");
    String isDateTime = request.getParameter("isDateTime");
    
    TimeZone currentTimeZone = TimeZoneUtils.getCurrentTimeZone(request);
    Locale currentLocale = LocaleUtils.getCurrentLocale(request);
    String currentCalendarId = CalendarUtils.getCurrentCalendarID(request);
    Calendar cal = CalendarUtils.getCalendar(currentCalendarId, currentTimeZone, currentLocale);
    
    DateFormat df = null;
    Date date = null;
    // date string which was given to us; parse it to initialize the date
    if( strDatetime != null && ! "".equals(strDatetime.trim()))
    {
      // Only the exact string "true" selects the datetime formatter; any other value takes the
      // date-only path.
      if( isDateTime != null && "true".equals(isDateTime))
      {
        df = CalendarUtils.getDatetimePickerFormatter(request.getSession());
      }
      else
      {
        df = CalendarUtils.getDatePickerFormatter(request.getSession());
        // Date-only values are then read in GMT. This zone stays only if parsing succeeds, because
        // the fallback branch below replaces it.
        cal.setTimeZone(TimeZoneUtilsICU.GMT);
      }
      
      try
      {
        date = df.parse(strDatetime);
      } catch (ParseException e)
      {
        // On failure date stays null, so the fallback branch sets the calendar instead.
        LOG.debug("Error parsing user entered date string ["+strDatetime+"]", e);
      }
    }
    
    // set the initial value for the Calendar based on the date or the current time
    if( date != null)
    {
      cal.setTime(date);
    }
    else
    {
      // The zone is looked up by the ID of the request's zone, which undoes the GMT zone set for a
      // date string that failed to parse.
      cal.setTimeZone(TimeZoneUtilsICU.getTimeZoneOrGMT(TimeZoneUtils.getCurrentTimeZone(request).getID()));
      if (nowTimestamp != null && !"".equals(nowTimestamp))
      {
        try
        {
          cal.setTimeInMillis(Long.parseLong(nowTimestamp));
        }
        catch (NumberFormatException pe)
        {
          LOG.warn("Error converting passed timestamp " + nowTimestamp + ". "
              + "Using server's current time.", pe);
          // Both a malformed timestamp and a missing one end with the server clock.
          cal.setTimeInMillis(System.currentTimeMillis());
        }
      }
      else
      {
        cal.setTimeInMillis(System.currentTimeMillis());
      }
    }
    
    // read the various fields of the Calendar
    int month = cal.get(Calendar.MONTH);
    int year = cal.get(Calendar.YEAR);
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int minute = cal.get(Calendar.MINUTE);
            

    request.setAttribute("type", request.getParameter("type"));
    request.setAttribute("componentId", request.getParameter("componentId"));
    request.setAttribute("isDateTime", request.getParameter("isDateTime"));
    
    request.setAttribute("month", new Integer( month));
    request.setAttribute("year", new Integer( year));
    request.setAttribute("hour", new Integer(hour));
    request.setAttribute("minute", new Integer(minute));
    // The forward name is the caller's type parameter, so each caller picks its own view.
    return mapping.findForward(request.getParameter("type"));
  }
}
