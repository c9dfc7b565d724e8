/*
 * Stand-in for the Torneno platform: conversions between instants (Timestamp) and local dates
 * (java.sql.Date, held as midnight GMT of that day).
 */
package com.torneno.util;

import java.sql.Time;
import java.sql.Timestamp;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

public class DateTimeUtils {

  /** The day the instant falls on in that zone. */
  public static java.sql.Date toDate(Timestamp dateTime, TimeZone timeZone) {
    Calendar local = Calendar.getInstance(timeZone);
    local.setTime(dateTime);
    Calendar gmt = Calendar.getInstance(TimeZone.GMT_ZONE);
    gmt.clear();
    gmt.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
    return new java.sql.Date(gmt.getTimeInMillis());
  }

  public static Time toTime(Timestamp dateTime) {
    return new Time(dateTime.getTime());
  }

  /** Midnight of that day in that zone. */
  public static Timestamp toDateTime(java.sql.Date date, TimeZone timeZone) {
    Calendar gmt = Calendar.getInstance(TimeZone.GMT_ZONE);
    gmt.setTime(date);
    Calendar local = Calendar.getInstance(timeZone);
    local.clear();
    local.set(gmt.get(Calendar.YEAR), gmt.get(Calendar.MONTH), gmt.get(Calendar.DAY_OF_MONTH));
    return new Timestamp(local.getTimeInMillis());
  }

  /** An analytics date-time number is the instant in milliseconds. */
  public static long toJavaTimestamp(double value) {
    return (long) value;
  }
}
