package com.torneno.asi.taglib;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * Writes its body with the visible text cut to "length" characters and the ellipsis appended,
 * while keeping the markup.
 */
public class TruncateTag extends ExpressionBodyTagSupport {

  private static Logger _log = Logger.getLogger(TruncateTag.class);

  public static final String ELLIPSIS = "&hellip;";


  private String _length;
  private String _ellipsis;

  private static final TagProperty[] TRUNCATE_ATTRIBUTES = {
    new TagProperty("length", Integer.class),
    new TagProperty("ellipsis", String.class)
  };

  public TruncateTag() {
    release();
  }

  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, TRUNCATE_ATTRIBUTES, _expressionValues);
  }

  public final int doEndTag() throws JspException {

    evaluateExpressions();

    StringBuffer content = new StringBuffer(bodyContent.getString());
    StringBuffer result = null;

    int length = (Integer)_expressionValues.get("length");

    // content.length() includes markup, so a body whose visible text is already short enough can
    // still pass through truncateStrings and come back unchanged.
    if ((length > 0) && (length < content.length())) {
      result = truncateStrings(content, length, (String)_expressionValues.get("ellipsis"));
    } else {
      result = content;
    }
    try {
      if (result != null) {
        bodyContent.getEnclosingWriter().write(result.toString());
        bodyContent.clear();
      }
    } catch (Exception e) {
      // Write failures are only logged, and the page still continues.
      _log.error(e.getMessage(), e);
    }
    return EVAL_PAGE;
  }

  public static StringBuffer truncateStrings(StringBuffer content_, int length_) {
    return truncateStrings(content_, length_, ELLIPSIS);
  }

  /**
   * Truncates the string at {@code length_} characters and appends with {@code ellipsis_}.
   *
   * @param content_  string to truncate
   * @param length_   number of characters to truncate at before applying the ellipsis
   * @param ellipsis_ string to use for the ellipsis
   * @return string truncated at {@code length_} characters, with {@code ellipsis_} appended
   */
  public static StringBuffer truncateStrings(StringBuffer content_, int length_, String ellipsis_) {

    // Nothing really appropriate to do other than return the original value if the length is
    // anything other than a positive number
    if (length_ <= 0) {
      return content_;
    }

    StringBuffer buff = new StringBuffer();

    ArrayList strings = FilterHtmlTag.getStrings(content_, 0, new ArrayList());
    int total = 0;
    int size = strings.size();
    for (int i = 0; i < size; i++) {
      String current = (String)strings.get(i);

      // Markup pieces are copied whole and never counted, so every tag survives truncation.
      if (current.charAt(0) == '<') {
        buff.append(current);
      } else if (total < length_) {
        if ((total + current.length()) > length_) {
          // Keeps one character fewer than the remaining budget, which leaves room for the
          // ellipsis. With length 10, 4 characters already counted and a 10-character piece, 6
          // remain, so 5 characters are kept and then the ellipsis.
          buff.append(current.substring(0, length_ - total - 1)).append(ellipsis_);
          // Pinning total at the limit drops every later text piece, while markup pieces are still
          // appended.
          total = length_;
        } else {
          total += current.length();
          buff.append(current);
        }
      }
    }
    return buff;
  }

  public int doStartTag() throws JspException {
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody() throws JspException {
    return SKIP_BODY;
  }

  public final void release() {
    super.release();
    _ellipsis = null;
    _length = null;
    // Seeds the default ellipsis into the map handed to TaglibUtil in evaluateExpressions.
    _expressionValues.put("ellipsis", ELLIPSIS);
  }

  public String getEllipsis() {
    return _ellipsis;
  }

  public String getLength() {
    return _length;
  }

  public void setLength(String string_) {
    _length = string_;
  }

  public void setEllipsis(String string_) {
    _ellipsis = string_;
  }
}
