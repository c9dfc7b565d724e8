package com.torneno.asi.taglib;

/**
 * Plain text as simple HTML: each line break becomes a &lt;br/&gt;.
 * Formatting twice gives the same text as formatting once.
 */
public class FormatTextTag {

  /**
   * @param text_ plain text, may be null
   * @return the text with its line breaks (CR LF, CR or LF) as &lt;br/&gt;
   */
  public static String format(String text_) {
    if (text_ == null) {
      return null;
    }
    // CR LF is listed first so it becomes one <br/>, not two. No line breaks remain afterwards, so
    // formatting again changes nothing.
    return text_.replaceAll("\r\n|\r|\n", "<br/>");
  }
}
