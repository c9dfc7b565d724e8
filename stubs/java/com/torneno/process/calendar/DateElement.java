/* Stand-in for the Torneno platform: one specific day of a working calendar as the calendar editor shows it. */
package com.torneno.process.calendar;

import java.sql.Date;

public class DateElement {

  private Date _date;
  private String[] _hours = { "", "", "", "", "", "", "", "" };
  private String _type;

  public Date getDate() {
    return _date;
  }

  public void setDate(Date date) {
    _date = date;
  }

  /** Four start and end times; "" where there is none. */
  public String[] getHours() {
    return _hours;
  }

  public void setHours(String[] hours) {
    _hours = hours;
  }

  public String getType() {
    return _type;
  }

  public void setType(String type) {
    _type = type;
  }

  /** True when the day has no working hours; the type then becomes "nonworking". */
  public boolean isNonworking() {
    for (int i = 0; i < _hours.length; i++) {
      if (!"".equals(_hours[i])) {
        return false;
      }
    }
    _type = "nonworking";
    return true;
  }
}
