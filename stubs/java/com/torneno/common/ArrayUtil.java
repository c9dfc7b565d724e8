/* Stand-in for the Torneno platform: array helpers. */
package com.torneno.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtil {

  /** A list of the array's elements that can be changed (added to and removed from). */
  public static List asList(Object[] array) {
    return new ArrayList<Object>(Arrays.asList(array));
  }
}
