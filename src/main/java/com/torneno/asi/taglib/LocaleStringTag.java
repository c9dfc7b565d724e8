/*
 * Writes the user-locale text of a LocaleString given through the value attribute and ignores the
 * tag body. doStartTag evaluates the attribute and chooses the output by the value's type.
 * doEndTag calls release so the next use starts with no value.
 */
package com.torneno.asi.taglib;

import com.torneno.suiteapi.common.LocaleString;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class LocaleStringTag extends ExpressionBodyTagSupport {
  private static String LOG_NAME = LocaleStringTag.class.getName();
  private static Logger LOG = Logger.getLogger(LOG_NAME);

  private String _value;
  
  private static final TagProperty[] TAG_ATTRIBUTES = {
    new TagProperty("value", Object.class)
  };  

  public LocaleStringTag() {
    release();
  }

  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, TAG_ATTRIBUTES, _expressionValues);
  }
  
  public int doStartTag() throws JspException {
    try {
      evaluateExpressions();
      Object value = _expressionValues.get("value");
      if(value == null) {
        // getValue returns the raw attribute text, so the log shows the expression rather than its
        // null result, and nothing is written.
        LOG.error("The object passed in the \"value\" attribute is null. Expression: " + getValue());
      } else if (!(value instanceof LocaleString)) {
        LOG.error("The object passed in the \"value\" attribute is not of type LocaleString. " + 
            "Expression: " + getValue());
        // A value that is not a LocaleString is still rendered through toString after the error is
        // logged.
        String result = value.toString();
        write(result);
      } else {
        LocaleString ls = (LocaleString)value;
        String result = ls.retrieveValueForUserLocaleOrPrimary(pageContext.getSession());
        // A null lookup result writes nothing.
        if (result != null) {
          write(result);
        }
      }
    } catch (Exception e) {
      LOG.error(e, e);
    }
      
    return SKIP_BODY;
  }

  public int doEndTag() {
    release();
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    _value = null;
  }

  public String getValue() {
    return _value;
  }

  public void setValue(String value) {
    _value = value;
  }
  
}
