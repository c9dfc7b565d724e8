/*
 * Renders a number formatted for the current user's locale. The text comes from the value
 * attribute or, when that is absent, from the tag body. doStartTag evaluates attributes and asks
 * for a buffered body, and doAfterBody stops after one pass. doEndTag then parses the text as a
 * BigDecimal and writes the formatted result.
 */
package com.torneno.asi.taglib;

import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;

import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;

public class LocalizeNumber extends ExpressionBodyTagSupport
{
  private static final Logger LOG = Logger.getLogger(LocalizeNumber.class);

  private static final String VALUE = "value";
  private String value; 
  
  private static final TagProperty[] ATTRIBUTES = {
    new TagProperty(VALUE, String.class)
  };
  
  public void evaluateExpressions() {
    super.evaluateExpressions();
    // The value entry is dropped so that only the evaluation with ATTRIBUTES below, which types it
    // as a String, supplies it.
    if (_expressionValues.containsKey(VALUE)) {
      _expressionValues.remove(VALUE);
    }
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, ATTRIBUTES, _expressionValues);
  }
  
  public int doStartTag() throws JspException
  {
    evaluateExpressions();
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody() throws JspException
  {
    return SKIP_BODY;
  }
  
  public final int doEndTag() throws JspException
  {
    String value = (String)_expressionValues.get(VALUE);
    
    if (value == null) {
      value = bodyContent != null ? bodyContent.getString() : "";
    }

    HttpServletRequest hq = (HttpServletRequest)pageContext.getRequest();
    ServiceContext sc = WebServiceContextFactory.getServiceContext(hq);
    // Without a service context on the request, the administrator context supplies the locale.
    sc = (sc != null) ? sc : ServiceLocator.getAdministratorServiceContext();
    NumberFormat nf = NumberFormat.getInstance(sc.getLocale());
    
    JspWriter w = pageContext.getOut();
    
    try {
      // Trimming lets whitespace around the digits in the body pass, so "1234.5" in a German
      // locale prints as "1.234,5". Text that is not a number throws; the error is logged, nothing
      // is written and the buffered body is not cleared.
      w.write(nf.format(new BigDecimal(value.trim())));
      if (bodyContent != null) {
        bodyContent.clear();
      }      
    }
    catch (Exception e) {
      LOG.error("Error while localizing the number " + value, e);
    }
    
    return SKIP_BODY;
  }

  public final void release()
  {
    super.release();
    value = null;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }
}
