/* Stand-in for the Torneno platform: output encoding, HTML cleaning and link checks. */
package com.torneno.security.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

public class StringSecurityUtils {

  public static String encodeHtml(String s) {
    return s == null ? null : StringEscapeUtils.escapeHtml(s).replace("'", "&#39;");
  }

  public static String escapeJavaScript(String s) {
    return StringEscapeUtils.escapeJavaScript(s);
  }

  // HTML cleaning: a policy names the tags kept (with only class, title and, on links, a safe href and target);
  // other tags, comments, and scripts and styles with their content go
  private static final Map<String, Set<String>> POLICIES = new HashMap<String, Set<String>>();
  static {
    POLICIES.put("default", new HashSet<String>(Arrays.asList(
        "a", "b", "br", "div", "em", "i", "li", "ol", "p", "span", "strong", "u", "ul")));
    POLICIES.put("text", Collections.<String>emptySet());
  }
  private static final Pattern TAG = Pattern.compile("<!--.*?-->|<(script|style)\\b.*?</\\1\\s*>"
      + "|<(/?)([a-zA-Z][a-zA-Z0-9]*)((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>|<", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
  private static final Pattern ATTRIBUTE = Pattern.compile("([a-zA-Z-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s\"'>]+)");

  public static String cleanHtml(String s) {
    return cleanHtml(s, "default");
  }

  public static String cleanHtml(String s, String policy) {
    Set<String> tags = POLICIES.get(policy);
    if (tags == null) {
      throw new IllegalArgumentException("unknown HTML policy " + policy);
    }
    if (s == null) {
      return null;
    }
    StringBuffer b = new StringBuffer();
    Matcher m = TAG.matcher(s);
    while (m.find()) {
      String name = m.group(3) == null ? null : m.group(3).toLowerCase();
      String kept = "";
      if (m.group().equals("<")) {
        kept = "&lt;";
      } else if (name != null && tags.contains(name)) {
        String close = m.group(2);
        kept = "<" + close + name + (close.length() == 0 ? attributes(name, m.group(4)) : "")
            + (m.group(4).trim().endsWith("/") ? "/>" : ">");
      }
      m.appendReplacement(b, Matcher.quoteReplacement(kept));
    }
    m.appendTail(b);
    return b.toString();
  }

  private static String attributes(String tag, String s) {
    StringBuilder b = new StringBuilder();
    Matcher m = ATTRIBUTE.matcher(s);
    while (m.find()) {
      String name = m.group(1).toLowerCase();
      String value = StringEscapeUtils.unescapeHtml(m.group(2).replaceAll("^[\"']|[\"']$", ""));
      if (name.equals("class") || name.equals("title")
          || tag.equals("a") && (name.equals("target") || name.equals("href") && testHref(value))) {
        b.append(' ').append(name).append("=\"").append(encodeHtml(value)).append('"');
      }
    }
    return b.toString();
  }

  /** True for a relative link or one to http, https, mailto or ftp; false for javascript:, data: and the like. */
  public static boolean testHref(String href) {
    if (href == null) {
      return false;
    }
    String h = href.replaceAll("[\\s\\x00-\\x1f]", "").toLowerCase();
    int colon = h.indexOf(':');
    if (colon < 0 || h.substring(0, colon).matches(".*[/?#].*")) {
      return true;
    }
    return h.startsWith("http:") || h.startsWith("https:") || h.startsWith("mailto:") || h.startsWith("ftp:");
  }
}
