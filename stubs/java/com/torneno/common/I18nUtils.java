/* Stand-in for the Torneno platform: locale-dependent separators of the user interface. */
package com.torneno.common;

import java.util.Locale;

public class I18nUtils {

  /** What stands between the date and the time of a date-time value. */
  public static String getDatetimeSeparator(Locale locale) {
    return " ";
  }

  /** What separates several values typed into one field. */
  public static char getUiMultipleValuesDelimiter(Locale locale) {
    return ';';
  }
}
