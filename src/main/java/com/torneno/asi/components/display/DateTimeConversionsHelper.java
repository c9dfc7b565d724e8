package com.torneno.asi.components.display;

import com.torneno.globalization.CalendarUtils;
import com.torneno.util.DateTimeUtils;
import com.torneno.util.TimeZoneUtils;
import com.torneno.util.TimeZoneUtilsICU;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.TimeZone;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

/**
 * This class is not thread safe.
 */
final class DateTimeConversionsHelper {
  protected static final String UNDEFINED_CONVERSION_TEXT = "";
  private DateFormat dateFormatter;
  private DateFormat timeFormatter;
  private DateFormat dateTimeFormatter;
  private final Locale locale;
  private final TimeZone timeZone;
  private final String calendarId;
  private final FormatterType formatterType;

  /**
   * Takes an ICU zone, rebuilds it by ID as a java.util zone and delegates. The main constructor
   * then converts it back to an ICU zone by ID, so only the ID carries over.
   */
  public DateTimeConversionsHelper(Locale locale, TimeZone timeZone, String calendarId, FormatterType formatterType) {
    this(locale, TimeZoneUtils.getTimeZoneOrGMT(timeZone.getID()), calendarId, formatterType);
  }

  /**
   * The formatters are chosen once here from the formatter type. Only the date-time formatter
   * receives a zone; the date and time formatters get none.
   */
  public DateTimeConversionsHelper(
      Locale locale, java.util.TimeZone timeZone, String calendarId, FormatterType formatterType) {
    // Checked before the switch so a null type fails with a named argument rather than a bare
    // NullPointerException from switching on null.
    if (formatterType == null) {
      throw new NullPointerException("Null argument received: formatterType");
    }

    this.locale = locale;
    this.timeZone = TimeZoneUtilsICU.getTimeZoneOrGMT(timeZone.getID());
    this.calendarId = calendarId;
    this.formatterType = formatterType;

    switch (formatterType) {
    case DISPLAY:
      dateFormatter = CalendarUtils.getDateDisplayFormatter(locale, calendarId);
      timeFormatter = CalendarUtils.getTimeDisplayFormatter(locale, calendarId);
      // This timeZone is the java.util parameter, not the ICU field assigned above.
      dateTimeFormatter = CalendarUtils.getDatetimeDisplayFormatter(locale, timeZone, calendarId);
      break;
    case PICKER:
      dateFormatter = CalendarUtils.getDatePickerFormatter(locale, calendarId);
      timeFormatter = CalendarUtils.getTimePickerFormatter(locale, calendarId);
      dateTimeFormatter = CalendarUtils.getDatetimePickerFormatter(locale, timeZone, calendarId);
      break;
    default:
      throw new IllegalStateException("Formatter Type not recognized: " + formatterType);
    }
  }


  /**
   * Converts a POJO to the specific JDBC datetime data type reflected in the token type.
   *
   * @param value A value returned by parsing a Double datetime or date token
   * @param type The token type of the object (7: date, 8: time, 9: timestamp)
   * @return A JDBC given datetime type, or Null if the token type Id cannot be translated.
   */
  protected static Date toDateValue(long value, int type) {
    // Only 7, 8 and 9 map to a SQL wrapper. Any other type returns null and the caller chooses its
    // own fallback. The millisecond value is kept unchanged, so the same instant can be rewrapped
    // as a different type.
    switch (type) {
    case 7:
      return new java.sql.Date(value);
    case 8:
      return new Time(value);
    case 9:
      return new Timestamp(value);
    default:
      return null;
    }
  }

  /**
   * Dispatches to the type-specific overload. The casts pick that overload at compile time;
   * without them the call would resolve back to this method and recurse. Null yields the empty
   * text, and a plain java.util.Date is rejected.
   */
  protected String formatAsDate(Date date) {
    if (date == null) {
      return UNDEFINED_CONVERSION_TEXT;
    } else if (date instanceof Timestamp) {
      return formatAsDate((Timestamp) date);
    } else if (date instanceof java.sql.Date) {
      return formatAsDate((java.sql.Date) date);
    } else if (date instanceof Time) {
      return formatAsDate((Time) date);
    }
    throw new IllegalArgumentException( "Invalid type provided: " + date.getClass().getName()
        + ". One of the SQL wrappers (Date, " + "Time or Timestamp) must be used");
  }


  /**
   * Takes in a {@link java.sql.Date} which represents an absolute local date (not date-time) stored as a long of
   * milliseconds between January 1, 1970 and the desired local date, and adjust to local date in memory (does not use
   * any conversions).
   *
   * @param date A SQL Date instance
   * @return A formatted String in the date format of the current locale.
   */
  public String formatAsDate(java.sql.Date date) {
    return CalendarUtils.format(date, dateFormatter);
  }


  /**
   * A Time has no date portion, so nothing is formatted.
   *
   * @param time - N/A
   * @return An empty string.
   */
  public String formatAsDate(java.sql.Time time) {
    // A Time instance does not belong in this method of conversion -- Return an empty string
    return UNDEFINED_CONVERSION_TEXT;
  }


  /**
   * The local date is taken in this helper's zone, so one instant can show different dates for
   * users in different zones.
   */
  public String formatAsDate(Timestamp dateTime) {
    // The date element of a canonical timestamp is the local date (not date-time)
    java.sql.Date localDate = DateTimeUtils.toDate(dateTime, timeZone);
    return formatAsDate(localDate);
  }


  /**
   * Same dispatch as formatAsDate(Date): null gives empty text, a plain java.util.Date throws, and
   * the casts prevent self-recursion.
   */
  protected String formatAsTime(Date date) {
    if (date == null) {
      return UNDEFINED_CONVERSION_TEXT;
    } else if (date instanceof Timestamp) {
      return formatAsTime((Timestamp) date);
    } else if (date instanceof java.sql.Date) {
      return formatAsTime((java.sql.Date) date);
    } else if (date instanceof Time) {
      return formatAsTime((Time) date);
    }
    throw new IllegalArgumentException( "Invalid type provided: " + date.getClass().getName()
        + ". One of the SQL wrappers (Date, " + "Time or Timestamp) must be used");
  }


  /**
   * A Date has no time portion, so nothing is formatted.
   *
   * @param date - N/A
   * @return An empty string
   */
  public String formatAsTime(java.sql.Date date) {
    // A Date instance does not belong in this method of conversion -- Return an empty string
    return UNDEFINED_CONVERSION_TEXT;
  }


  /**
   * Takes in a {@link java.sql.Time} which represents an absolute value stored as a long of milliseconds between
   * January 1, 1970 and the desired time, and adjust to local time in memory (does not use any conversions).
   *
   * @param time A SQL Time instance
   * @return A formatted String in the time format of the current locale.
   */
  public String formatAsTime(Time time) {
    return CalendarUtils.format(time, timeFormatter);
  }


  /**
   * Unlike formatAsDate(Timestamp), no zone is passed when reducing to the time portion.
   */
  public String formatAsTime(Timestamp dateTime) {
    // Reduce the timestamp to its time portion before formatting
    return formatAsTime(DateTimeUtils.toTime(dateTime));
  }


  /**
   * Same dispatch as formatAsDate(Date): null gives empty text, a plain java.util.Date throws, and
   * the casts prevent self-recursion.
   */
  protected String formatAsDateTime(Date date) {
    if (date == null) {
      return UNDEFINED_CONVERSION_TEXT;
    } else if (date instanceof Timestamp) {
      return formatAsDateTime((Timestamp) date);
    } else if (date instanceof java.sql.Date) {
      return formatAsDateTime((java.sql.Date) date);
    } else if (date instanceof Time) {
      return formatAsDateTime((Time) date);
    }
    throw new IllegalArgumentException( "Invalid type provided: " + date.getClass().getName()
        + ". One of the SQL wrappers (Date, " + "Time or Timestamp) must be used");
  }


  /**
   * Takes in a {@link java.sql.Date} which represents an absolute local date (not date-time) stored as a long of
   * milliseconds between January 1, 1970 and the desired local date, and adjust to local date in memory (does not use
   * any conversions).
   *
   * @param date A SQL Date instance
   * @return A formatted String in the date time format of the current locale.
   */
  public String formatAsDateTime(java.sql.Date date) {
    // By converting to midnight local time, time/time zones can be displayed but will always be midnight
    Timestamp midnightLocalTime = DateTimeUtils.toDateTime(date, timeZone);
    // Formatted with the date-time formatter, so the shown time is always midnight in this
    // helper's zone.
    return formatAsDateTime(midnightLocalTime);
  }


  /**
   * A Time has no date portion, so nothing is formatted.
   *
   * @param time - N/A
   * @return An empty string
   */
  public String formatAsDateTime(java.sql.Time time) {
    // A Time instance does not belong in this method of conversion -- Return an empty string
    return UNDEFINED_CONVERSION_TEXT;
  }


  public String formatAsDateTime(Timestamp dateTime) {
    return CalendarUtils.format(dateTime, dateTimeFormatter);
  }


  /**
   * Returns the instance held here, so changes to it change this helper's output.
   */
  public DateFormat getDateFormatter() {
    return dateFormatter;
  }


  /**
   * Replaces the formatter chosen by the constructor; locale, zone and calendarId are not updated
   * to match. Subclasses use this when they need a different date-time pattern.
   */
  protected void setDateFormatter(DateFormat dateFormatter) {
    this.dateFormatter = dateFormatter;
  }


  public DateFormat getTimeFormatter() {
    return timeFormatter;
  }


  protected void setTimeFormatter(DateFormat timeFormatter) {
    this.timeFormatter = timeFormatter;
  }


  public DateFormat getDateTimeFormatter() {
    return dateTimeFormatter;
  }


  protected void setDateTimeFormatter(DateFormat dateTimeFormatter) {
    this.dateTimeFormatter = dateTimeFormatter;
  }

  public Locale getLocale() {
    return locale;
  }

  public TimeZone getTimeZone() {
    return timeZone;
  }

  public String getCalendarId() {
    return calendarId;
  }

  public FormatterType getFormatterType() {
    return formatterType;
  }

  /**
   * Type of DateFormatter to be used for a given DateTime.
   */
  public static enum FormatterType {
    /**
     * Uses the display formatters. Outputs formatted DateTimes for rendering purposes.
     */
    DISPLAY,
    /**
     * Uses the picker formatters. Outputs formatted DateTimes for editing purposes.
     */
    PICKER
  }
}
