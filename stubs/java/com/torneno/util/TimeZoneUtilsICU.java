/* Stand-in for the Torneno platform: ICU time zones. */
package com.torneno.util;

import com.ibm.icu.util.TimeZone;

public class TimeZoneUtilsICU {

  public static final TimeZone GMT = TimeZone.GMT_ZONE;

  /** The zone of that id; GMT for an unknown id. */
  public static TimeZone getTimeZoneOrGMT(String id) {
    TimeZone zone = TimeZone.getTimeZone(id);
    return TimeZone.UNKNOWN_ZONE_ID.equals(zone.getID()) ? GMT : zone;
  }
}
