/*
 * Adds a name and value pair to the enclosing asi:url tag, which is found as the UrlTag stored in
 * the request attribute named after UrlTag's class. The body is buffered, and attributes are
 * evaluated only in doEndTag.
 */
package com.torneno.asi.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

public class ParamTag extends ExpressionBodyTagSupport {
  
  private static final TagProperty[] PARAM_ATTRIBUTES = {
    new TagProperty("name", String.class),
    new TagProperty("value", String.class)
  };
  
  private String _name;
  private String _value;
  
  public ParamTag() {
    init();
  }
  
  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, PARAM_ATTRIBUTES, _expressionValues);
  }
  
  public int doStartTag() throws JspException {
    return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException {
    UrlTag parent = (UrlTag) pageContext.getRequest().getAttribute(UrlTag.class.getName());
    if (parent == null) {
      // Without that request attribute, the tag fails the page instead of being ignored.
      throw new JspTagException("asi:param must be nested within an asi:url tag");
    }
    else {
      // Clearing before evaluation drops values left from an earlier use of this instance.
      _expressionValues.clear();
      evaluateExpressions();
      
      String name = getExpressionValueString("name");
      String value = getExpressionValueString("value");

      // A missing or empty name adds nothing, even when a value is given.
      if (name == null || name.equals("")) {
        // do nothing
      }
      else {
        if (value == null) {
          if (bodyContent == null || bodyContent.getString() == null) {
            value = "";
          }
          else {
            // The body supplies the value only when the attribute is absent, and a body of " foo "
            // yields "foo".
            value = bodyContent.getString().trim();
          }
        }

        parent.addParameter(name, value);
      }
    }

    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    init();
  }

  private void init() {
    _name = null;
    _value = null;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }

  public String getValue() {
    return _value;
  }

  public void setValue(String value) {
    _value = value;
  }
}
