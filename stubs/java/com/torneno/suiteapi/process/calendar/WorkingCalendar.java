/* Stand-in for the Torneno platform: a working calendar (weekly hours, specific dates, time zone). */
package com.torneno.suiteapi.process.calendar;

public class WorkingCalendar {

  public static final Long DEFAULT_CALENDAR_ID = Long.valueOf(1);

  private Long _id;
  private String _name;
  private Boolean _system;
  private Boolean _disallowDelete;
  private String _timeZoneId;
  private CalendarElement[][] _defaultDayOfWeek;
  private CalendarDateElement[] _specific;

  /** True when no element has working time. */
  public static boolean isNonWorking(CalendarElement[] elements) {
    for (int i = 0; i < elements.length; i++) {
      if (elements[i] != null && elements[i].getLength() > 0) {
        return false;
      }
    }
    return true;
  }

  public Long getId() {
    return _id;
  }

  public void setId(Long id) {
    _id = id;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public Boolean getSystem() {
    return _system;
  }

  public void setSystem(Boolean system) {
    _system = system;
  }

  public Boolean getDisallowDelete() {
    return _disallowDelete;
  }

  public void setDisallowDelete(Boolean disallowDelete) {
    _disallowDelete = disallowDelete;
  }

  public String getTimeZoneId() {
    return _timeZoneId;
  }

  public void setTimeZoneId(String timeZoneId) {
    _timeZoneId = timeZoneId;
  }

  /** Seven days (0 = Sunday) of four elements each. */
  public CalendarElement[][] getDefaultDayOfWeek() {
    return _defaultDayOfWeek;
  }

  public void setDefaultDayOfWeek(CalendarElement[][] defaultDayOfWeek) {
    _defaultDayOfWeek = defaultDayOfWeek;
  }

  public CalendarDateElement[] getSpecific() {
    return _specific;
  }

  public void setSpecific(CalendarDateElement[] specific) {
    _specific = specific;
  }
}
