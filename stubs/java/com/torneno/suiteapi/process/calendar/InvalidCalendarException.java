/* Stand-in for the Torneno platform: no calendar has that id. */
package com.torneno.suiteapi.process.calendar;

public class InvalidCalendarException extends Exception {

  public InvalidCalendarException(String message) {
    super(message);
  }
}
