/*
 * Stand-in for the Torneno platform: the working calendars, kept as <calendar> elements of platform-data.xml
 * (<day dow minute length>, <date date minute length>); each read gives a new copy.
 */
package com.torneno.suiteapi.process;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;
import com.torneno.suiteapi.process.calendar.CalendarDateElement;
import com.torneno.suiteapi.process.calendar.CalendarElement;
import com.torneno.suiteapi.process.calendar.InvalidCalendarException;
import com.torneno.suiteapi.process.calendar.WorkingCalendar;

public class CalendarService {

  public WorkingCalendar getCalendar(Long id) throws InvalidCalendarException {
    Element e = find(id);
    WorkingCalendar c = new WorkingCalendar();
    c.setId(id);
    c.setName(e.getAttribute("name"));
    c.setSystem(Boolean.valueOf(e.getAttribute("system")));
    c.setDisallowDelete(Boolean.valueOf(e.getAttribute("disallow-delete")));
    c.setTimeZoneId(e.getAttribute("time-zone"));
    CalendarElement[][] week = new CalendarElement[7][4];
    NodeList days = e.getElementsByTagName("day");
    for (int i = 0; i < days.getLength(); i++) {
      Element d = (Element) days.item(i);
      CalendarElement[] day = week[Integer.parseInt(d.getAttribute("dow"))];
      int free = 0;
      while (day[free] != null) {
        free++;
      }
      day[free] = new CalendarElement(number(d, "minute"), number(d, "length"));
    }
    for (int i = 0; i < 7; i++) {
      for (int j = 0; j < 4; j++) {
        if (week[i][j] == null) {
          week[i][j] = new CalendarElement(0, 0);
        }
      }
    }
    c.setDefaultDayOfWeek(week);
    List<CalendarDateElement> specific = new ArrayList<CalendarDateElement>();
    NodeList dates = e.getElementsByTagName("date");
    for (int i = 0; i < dates.getLength(); i++) {
      Element d = (Element) dates.item(i);
      specific.add(new CalendarDateElement(Date.valueOf(d.getAttribute("date")), number(d, "minute"), number(d, "length")));
    }
    c.setSpecific(specific.toArray(new CalendarDateElement[0]));
    return c;
  }

  public Long createCalendar(WorkingCalendar calendar) throws PrivilegeException {
    calendar.setId(PlatformData.nextId("calendar"));
    write(calendar);
    return calendar.getId();
  }

  public void updateCalendar(WorkingCalendar calendar) throws InvalidCalendarException {
    Element old = find(calendar.getId());
    old.getParentNode().removeChild(old);
    write(calendar);
  }

  /** Calendars marked disallow-delete (the system's own) stay. */
  public void deleteCalendar(Long id) throws InvalidCalendarException, PrivilegeException {
    Element e = find(id);
    if (Boolean.parseBoolean(e.getAttribute("disallow-delete"))) {
      throw new PrivilegeException("The calendar " + id + " may not be deleted.");
    }
    e.getParentNode().removeChild(e);
  }

  private static Element find(Long id) throws InvalidCalendarException {
    Element e = PlatformData.find("calendar", "id", String.valueOf(id));
    if (e == null) {
      throw new InvalidCalendarException("No calendar has the id " + id);
    }
    return e;
  }

  private static int number(Element e, String attribute) {
    return Integer.parseInt(e.getAttribute(attribute));
  }

  private static void write(WorkingCalendar c) {
    Element e = PlatformData.add(PlatformData.getRoot(), "calendar", "id", String.valueOf(c.getId()), "name", c.getName(),
        "system", String.valueOf(c.getSystem()), "disallow-delete", String.valueOf(c.getDisallowDelete()),
        "time-zone", c.getTimeZoneId() == null ? "" : c.getTimeZoneId());
    CalendarElement[][] week = c.getDefaultDayOfWeek();
    for (int i = 0; i < week.length; i++) {
      for (int j = 0; j < week[i].length; j++) {
        if (week[i][j] != null && week[i][j].getLength() > 0) {
          add(e, "day", "dow", String.valueOf(i), week[i][j]);
        }
      }
    }
    CalendarDateElement[] specific = c.getSpecific();
    for (int i = 0; i < specific.length; i++) {
      add(e, "date", "date", specific[i].getDate().toString(), specific[i]);
    }
  }

  private static void add(Element calendar, String tag, String key, String value, CalendarElement span) {
    PlatformData.add(calendar, tag, key, value, "minute", String.valueOf(span.getMinuteOfDay()),
        "length", String.valueOf(span.getLength()));
  }
}
