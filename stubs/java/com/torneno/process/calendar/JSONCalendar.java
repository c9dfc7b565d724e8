/* Stand-in for the Torneno platform: a working calendar as the calendar editor exchanges it over JSON-RPC. */
package com.torneno.process.calendar;

public class JSONCalendar {

  private String[][] _defaultDow;
  private DateElement[] _specificDays;
  private String _timezone;
  private boolean[] _overrideDow = new boolean[7];

  /** Per weekday (0 = Sunday): "nonworking" or "nondefault", then four start and end times. */
  public String[][] getDefaultDow() {
    return _defaultDow;
  }

  public void setDefaultDow(String[][] defaultDow) {
    _defaultDow = defaultDow;
  }

  public DateElement[] getSpecificDays() {
    return _specificDays;
  }

  public void setSpecificDays(DateElement[] specificDays) {
    _specificDays = specificDays;
  }

  public String getTimezone() {
    return _timezone;
  }

  public void setTimezone(String timezone) {
    _timezone = timezone;
  }

  /** The weekdays whose new hours replace the specific days falling on them. */
  public boolean[] getOverrideDow() {
    return _overrideDow;
  }

  public void setOverrideDow(boolean[] overrideDow) {
    _overrideDow = overrideDow;
  }
}
