/*
 * Holds two unmodifiable sets of lower-case attribute names, one for URL attributes and one for
 * script events. Membership is exact string matching, so onClick is in neither set. Trying to add
 * or remove an entry throws UnsupportedOperationException.
 */
package com.torneno.asi.components.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class Constants {

  /** Tag attributes whose ${...} parts are URL-encoded. */
  public static final Collection<String> URL_ATTRIBUTES = Collections.unmodifiableSet(new HashSet<String>(
      Arrays.asList("href", "src")));

  /** Tag attributes whose ${...} parts are escaped for JavaScript. */
  public static final Collection<String> JS_EVENTS = Collections.unmodifiableSet(new HashSet<String>(
      Arrays.asList("onclick", "ondblclick", "onsubmit", "onchange", "onblur", "onfocus", "onkeydown", "onkeypress",
          "onkeyup", "onmousedown", "onmousemove", "onmouseout", "onmouseover", "onmouseup", "onload", "onunload",
          "onselect", "onreset", "oncancel", "onback")));
}
