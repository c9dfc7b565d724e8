/* Stand-in for the Torneno platform: a span of working time within a day, in minutes after midnight. */
package com.torneno.suiteapi.process.calendar;

import java.sql.Time;
import java.text.ParseException;
import java.util.Locale;

import javax.servlet.http.HttpSession;

import com.ibm.icu.text.DateFormat;
import com.torneno.globalization.CalendarUtils;

public class CalendarElement {

  private static final int DAY = 24 * 60;

  private final int _minuteOfDay;
  private final int _length;

  public CalendarElement(int minuteOfDay, int lengthInMinutes) {
    _minuteOfDay = minuteOfDay;
    _length = lengthInMinutes;
  }

  public int getMinuteOfDay() {
    return _minuteOfDay;
  }

  public int getLength() {
    return _length;
  }

  /** Start and end in the user's time picker format; two "" for an empty span. */
  public String[] startEndToString(HttpSession session) {
    if (_length == 0) {
      return new String[] { "", "" };
    }
    DateFormat f = CalendarUtils.getTimePickerFormatter(session);
    return new String[] { f.format(new Time(_minuteOfDay * 60000L)), f.format(new Time((_minuteOfDay + _length) % DAY * 60000L)) };
  }

  /** The span from start to end (an end at or before the start is on the next day); two blanks give an empty span. */
  public static CalendarElement stringToCalendarElement(String start, String end, Locale locale, String calendarId)
      throws ParseException {
    if ("".equals(start.trim()) && "".equals(end.trim())) {
      return new CalendarElement(0, 0);
    }
    DateFormat f = CalendarUtils.getTimePickerFormatter(locale, calendarId);
    int from = (int) (CalendarUtils.parseTime(start, f).getTime() / 60000);
    int to = (int) (CalendarUtils.parseTime(end, f).getTime() / 60000);
    return new CalendarElement(from, to > from ? to - from : to - from + DAY);
  }
}
