/*
 * Converts a 24-hour hour and minute, taken from the request or from the session formatter's
 * calendar, into a 12-hour value with an AM/PM index. It also supplies the locale's AM and PM
 * labels from the same formatter.
 */
package com.torneno.asi.components.calendar;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.globalization.CalendarUtils;
import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TimeSelect
  extends BaseViewAction
{
  private static final String LOG_NAME = TimeSelect.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  /**
   * These serve as indexes into getAmPmStrings and as the values of the amPm attribute.
   */
  private static final int AM = 0;
  private static final int PM = 1;
  
  public ActionForward main(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
  {
    
    SimpleDateFormat dtf = (SimpleDateFormat) CalendarUtils.getDatetimePickerFormatter(request.getSession());
    DateFormatSymbols symbols = dtf.getDateFormatSymbols();
    
    // The formatter's own calendar supplies the defaults; both hour and minute must be non-blank
    // to override them.
    Calendar cal = dtf.getCalendar();
    String hourStr = request.getParameter("hour");
    String minuteStr = request.getParameter("minute");

    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int minute = cal.get(Calendar.MINUTE);
    
    if (!(hourStr == null || "".equals(hourStr.trim())) && !(minuteStr == null || "".equals(minuteStr.trim())))
    {
      hour = Integer.parseInt(hourStr);
      minute = Integer.parseInt(minuteStr);
    }
    else
    {
      LOG.error("Falling back on current server time.");
    }
    
    int amPm = AM;

    // For example, 0 becomes 12 AM, 12 becomes 12 PM, 13 becomes 1 PM and 11 stays 11 AM.
    if (hour >= 12)
    {
      amPm = PM;
      hour %= 12;
    }
    hour = (hour == 0) ? 12 : hour;
    
    // The labels are localized by the formatter's symbols, so the view need not translate them.
    String[] amPmStrings = symbols.getAmPmStrings();
    
    request.setAttribute("am", amPmStrings[AM]);
    request.setAttribute("pm", amPmStrings[PM]);
    request.setAttribute("amPm", new Integer(amPm));
    request.setAttribute("hour", new Integer(hour));
    request.setAttribute("minute", new Integer(minute));

    return mapping.findForward("success");
  }
}
