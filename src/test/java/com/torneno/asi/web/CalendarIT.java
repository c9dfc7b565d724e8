/*
 * Requests the calendar popup actions, graphicCalendar, monthYearSelect, timeSelect and mcalendar,
 * over HTTP. Each answer is checked by substrings, by counting regular-expression matches, and by
 * which option text is marked selected.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The date and time picker popups for the data file's user (en_US, America/New_York). */
class CalendarIT {

  /**
   * Counts the matches that Matcher.find reports one after another without overlapping. This
   * counts blank cells, day links and options.
   */
  private static int count(String page, String regex) {
    int n = 0;
    for (Matcher m = Pattern.compile(regex).matcher(page); m.find();) {
      n++;
    }
    return n;
  }

  private static void assertSelected(String page, String option) {
    // The option text must be followed by "<", so an option of 2 does not match the option 2024.
    assertTrue(page.contains(" selected=\"selected\">" + option + "<"), option + " in " + page);
  }

  @Test
  void eachPopupShowsTheRequestedMonthAndTime() throws Exception {
    // 14 March 2025, noon in New York; March 2025 starts on a Saturday
    String days = Web.get("/components/calendar/graphicCalendar.do?month=2&year=2025&componentId=c1"
        + "&nowTimestamp=1741968000000").body();
    assertTrue(days.contains("<th>S</th><th>M</th><th>T</th><th>W</th><th>T</th><th>F</th><th>S</th>"), days);
    // One blank cell stands before day one for each weekday column it skips, so six blanks put the
    // first day in the last column.
    assertEquals(6, count(days, "<td></td>"), days);
    // The month has 31 days, so it has 31 day links, one per calPick call.
    assertEquals(31, count(days, "calPick\\(\\d+\\)"), days);
    assertTrue(days.contains("<td class=\"today\"><a href=\"#\" onclick=\"return calPick(14)\">"), days);
    // The month after, asked for with the same nowTimestamp, has no today marker at all.
    assertEquals(0, count(Web.get("/components/calendar/graphicCalendar.do?month=3&year=2025"
        + "&nowTimestamp=1741968000000").body(), "today"));

    String monthYear = Web.get("/components/calendar/monthYearSelect.do?month=2&year=2025").body();
    // Only the twelve month options carry a value attribute. The year options are plain <option>
    // elements, which is why the years are matched in that form.
    assertEquals(12, count(monthYear, "<option value="), monthYear);
    assertSelected(monthYear, "March");
    assertSelected(monthYear, "2025");
    assertTrue(monthYear.contains("<option>2020</option>") && monthYear.contains("<option>2029</option>")
        && !monthYear.contains("2030"), monthYear);

    // Hour 0 is shown on a 12-hour clock as 12 AM, and minute 5 is padded to 05.
    String time = Web.get("/components/calendar/timeSelect.do?hour=0&minute=5").body();
    assertSelected(time, "12");
    assertSelected(time, "05");
    assertSelected(time, "AM");
  }

  @Test
  void popupOpensOnTheFieldsValue() throws Exception {
    String dateTime = Web.get("/components/calendar/mcalendar.do?type=datetime&isDateTime=true&componentId=d1"
        + "&strDate=2/14/2024%202:30%20PM").body();
    assertSelected(dateTime, "February");
    assertSelected(dateTime, "2024");
    assertEquals(29, count(dateTime, "calPick\\(\\d+\\)"), dateTime);
    assertSelected(dateTime, "2");
    assertSelected(dateTime, "30");
    assertSelected(dateTime, "PM");

    // a date alone is the whole day: no time selection
    String date = Web.get("/components/calendar/mcalendar.do?type=date&componentId=d1&strDate=12/31/2024").body();
    assertSelected(date, "December");
    assertSelected(date, "2024");
    // The componentId is sent back in a hidden field. A date-only popup has no calHour element.
    assertTrue(date.contains("name=\"componentId\" value=\"d1\"") && !date.contains("calHour"), date);
  }
}
