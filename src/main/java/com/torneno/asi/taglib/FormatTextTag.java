package com.torneno.asi.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Writes its body, plain text, as simple HTML: each line break becomes a
 * &lt;br/&gt;. Formatting twice gives the same text as formatting once.
 */
public class FormatTextTag extends BodyTagSupport {

  private static final Logger LOG = Logger.getLogger(FormatTextTag.class);

  public int doStartTag() throws JspException {
    return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException {
    if (bodyContent == null) {
      return EVAL_PAGE;
    }
    try {
      bodyContent.getEnclosingWriter().write(format(bodyContent.getString().trim()));
      bodyContent.clear();
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }
    return EVAL_PAGE;
  }

  /**
   * @param text_ plain text, may be null
   * @return the text with its line breaks (CR LF, CR or LF) as &lt;br/&gt;
   */
  public static String format(String text_) {
    if (text_ == null) {
      return null;
    }
    return text_.replaceAll("\r\n|\r|\n", "<br/>");
  }
}
