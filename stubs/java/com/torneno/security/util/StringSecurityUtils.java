/* Stand-in for the Torneno platform: output encoding. */
package com.torneno.security.util;

import org.apache.commons.lang.StringEscapeUtils;

public class StringSecurityUtils {

  public static String encodeHtml(String s) {
    return s == null ? null : StringEscapeUtils.escapeHtml(s).replace("'", "&#39;");
  }

  public static String escapeJavaScript(String s) {
    return StringEscapeUtils.escapeJavaScript(s);
  }
}
