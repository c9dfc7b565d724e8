/*
 * Renders one list item holding a paragraph of text for a form. The text comes from the text
 * attribute, optionally resolved as a message key, but a non-empty tag body replaces it.
 * Attributes are evaluated only in doEndTag, after the body has been buffered. After writing,
 * release restores the useTextBundle default.
 */
package com.torneno.asi.taglib;

import com.torneno.security.util.StringSecurityUtils;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class FormTextTag extends ExpressionBodyTagSupport {

  private static final Logger LOG = Logger.getLogger(FormTextTag.class);

  /**
   * Attributes evaluated into _expressionValues; only useTextBundle is read as a Boolean.
   */
  private static final TagProperty[] FORM_TEXT_ATTRIBUTES = new TagProperty[] {
    new TagProperty("text", String.class), //
    new TagProperty("id", String.class), //
    new TagProperty("style", String.class), //
    new TagProperty("useTextBundle", Boolean.class) //
  };

  private String _text;
  private String _id;
  private String _style;
  private String _useTextBundle;

  public FormTextTag() {
    release();
  }

  @Override
  public void evaluateExpressions() {
    this._expressionValues = TaglibUtil.getExpressionValues(this, pageContext, FORM_TEXT_ATTRIBUTES, _expressionValues);
  }

  @Override
  public int doStartTag() throws JspException {
    // Nothing is written yet; the body is buffered so doEndTag can use it as the text.
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doEndTag() throws JspException {
    evaluateExpressions();

    boolean useTextBundle = getExpressionValueBoolean("useTextBundle");
    String style = getExpressionValueString("style");
    String id = getExpressionValueString("id");
    String text = getExpressionValueString("text");
    // With useTextBundle (TRUE by default) the attribute is a message key looked up through JSTL.
    if (text != null && useTextBundle) {
      text = TaglibUtil.getJstlMessage(pageContext, text, this);
    }

    // A non-empty body overrides the attribute text, including a translated one.
    if (this.bodyContent != null && bodyContent.getString() != null && !"".equals(bodyContent.getString())) {
      text = bodyContent.getString();
    }

    // The text passes through FormatTextTag.format before cleanHtml; id and style are encoded
    // because they go inside quoted attributes.
    text = FormatTextTag.format(text);

    style = StringSecurityUtils.encodeHtml(style);
    id = StringSecurityUtils.encodeHtml(id);
    text = StringSecurityUtils.cleanHtml(text);

    StringBuilder s = new StringBuilder();
    s.append("<li");
    if (style != null) {
      s.append(" style=\"" + style + "\"");
    }
    if (id != null) {
      s.append(" id=\"" + id + "\"");
    }
    s.append("><fieldset");
    s.append("><p class=\"messageText\">").append(FormatTextTag.format(text));
    s.append("</p></fieldset></li>");
    try {
      pageContext.getOut().write(s.toString());
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }

    // Resets the useTextBundle default right after output, so the next evaluation on this instance
    // starts from TRUE.
    release();

    return EVAL_PAGE;
  }

  @Override
  public void release() {
    super.release();
    _useTextBundle = null;
    this._expressionValues.put("useTextBundle", Boolean.TRUE);
  }

  public String getStyle() {
    return _style;
  }

  public void setStyle(String style) {
    this._style = style;
  }

  public String getId() {
    return this._id;
  }

  public void setId(String id) {
    this._id = id;
  }

  public String getText() {
    return this._text;
  }

  public void setText(String text) {
    this._text = text;
  }

  public String getUseTextBundle() {
    return this._useTextBundle;
  }

  public void setUseTextBundle(String useTextBundle) {
    this._useTextBundle = useTextBundle;
  }
}
