/* Stand-in for the Torneno platform: working time on one specific date; a zero length marks a non-working date. */
package com.torneno.suiteapi.process.calendar;

import java.sql.Date;

public class CalendarDateElement extends CalendarElement {

  private final Date _date;

  public CalendarDateElement(Date date, int minuteOfDay, int lengthInMinutes) {
    super(minuteOfDay, lengthInMinutes);
    _date = date;
  }

  public CalendarDateElement(Date date, CalendarElement element) {
    this(date, element.getMinuteOfDay(), element.getLength());
  }

  public Date getDate() {
    return _date;
  }
}
