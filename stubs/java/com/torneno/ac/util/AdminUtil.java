/* Stand-in for the Torneno platform: localizes the names of system-owned content; the stand-in data holds none. */
package com.torneno.ac.util;

import java.util.Locale;

public class AdminUtil {

  public static void localizeIfNecessary(Object content, Locale locale) {
  }
}
