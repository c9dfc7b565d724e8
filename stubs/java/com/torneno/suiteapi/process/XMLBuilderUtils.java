/* Stand-in for the Torneno platform: XML and HTML output helpers. */
package com.torneno.suiteapi.process;

public class XMLBuilderUtils {

  /** Appends the text with & < > " ' written as HTML entities. */
  public static void appendAsHtmlString(StringBuffer buffer, CharSequence text) {
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': buffer.append("&amp;"); break;
        case '<': buffer.append("&lt;"); break;
        case '>': buffer.append("&gt;"); break;
        case '"': buffer.append("&quot;"); break;
        case '\'': buffer.append("&#39;"); break;
        default: buffer.append(c);
      }
    }
  }
}
