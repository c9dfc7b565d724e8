/*
 * Writes a value, or the tag body when no value is given, after passing it through a chain of
 * encodings named in the encoding attribute. doStartTag evaluates attributes and buffers the body
 * once. doEndTag picks the text, encodes it and writes it to the page, then clears the buffered
 * body.
 */
package com.torneno.asi.taglib;

import com.torneno.security.util.StringSecurityUtils;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Logger;

public class OutTag extends ExpressionBodyTagSupport
{
  private static final Logger LOG = Logger.getLogger(OutTag.class);
  private static final String ENCODING = "encoding";
  private static final String VALUE = "value";
  private static final String ENCODING_SEPARATOR = "-";
  private String _encoding;
  private String _value;
  private String _htmlPolicy;
  
  private static final TagProperty[] ATTRIBUTES = {
    new TagProperty(ENCODING, String.class),
    new TagProperty(VALUE, String.class)
  };
  
  public int doStartTag() throws JspException
  {
    evaluateExpressions();
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody() throws JspException
  {
    return SKIP_BODY;
  }
  
  public void evaluateExpressions() {
    super.evaluateExpressions();
    
    if (_expressionValues.containsKey(VALUE)) {
      // The value entry is removed so that only the evaluation with ATTRIBUTES below supplies it.
      _expressionValues.remove(VALUE);
    }
    
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, ATTRIBUTES, _expressionValues);
  }
  
  public final int doEndTag() throws JspException
  {
    String encoding = (String)_expressionValues.get(ENCODING);
    Object value = _expressionValues.get(VALUE);
    
    String textToEncode;
    if(value == null){
      textToEncode = (bodyContent != null) ? bodyContent.getString() : "";
    }
    else{
      textToEncode = value.toString();
    }
    
    try {
      String encodedText = textToEncode;
      // A missing or blank encoding writes the text unchanged.
      if(!(encoding == null || "".equals(encoding.trim()))) {
        // "html-js" splits into "html" and "js", which are applied in that order.
        encodedText = encode(textToEncode, encoding.split(ENCODING_SEPARATOR));
      }
      JspWriter w = pageContext.getOut();
      w.write((encodedText == null) ? "" : encodedText);
      if (bodyContent != null) {
        bodyContent.clear();
      }
    }
    catch (IOException e) {
      // Only IOException is caught here, so a JspException from an unknown policy propagates to
      // the page.
      LOG.error("Error while processing content of asi:out tag.", e);
    }

    return EVAL_PAGE;
  }

  public final void release()
  {
    super.release();
    _encoding = null;
    _value = null;
  }

  /**
   * Applies each name from left to right to the previous result: html entity-encodes, js escapes
   * for JavaScript, and any other name is taken as a cleanHtml policy. With "html-js", the text is
   * HTML-encoded first and that output is then JavaScript-escaped. Names are trimmed and
   * lower-cased in place, so " HTML " matches. An unknown policy raises IllegalArgumentException,
   * which is rethrown as JspException.
   */
  private String encode(String textToEncode, String[] encodings) throws JspException {
    for (int i = 0; i < encodings.length; i++) {
      if(encodings[i] != null){
        encodings[i] = encodings[i].trim().toLowerCase();
      }
      
      if ("html".equals(encodings[i])) {
        textToEncode = StringSecurityUtils.encodeHtml(textToEncode);
      }
      else if("js".equals(encodings[i])) {
        textToEncode = StringSecurityUtils.escapeJavaScript(textToEncode);
      }
      else {
        try {
          textToEncode = StringSecurityUtils.cleanHtml(textToEncode, encodings[i]);
        }
        catch(IllegalArgumentException e) {
          LOG.error("Policy not found.",e);
          throw new JspException(e);
        }
      }
    }
    return textToEncode;
  }

  public String getEncoding()
  {
    return _encoding;
  }

  public void setEncoding(String encoding)
  {
    _encoding = encoding;
  }

  public String getValue()
  {
    return _value;
  }

  public void setValue(String value)
  {
    _value = value;
  }

  public String getHtmlPolicy()
  {
    return _htmlPolicy;
  }

  public void setHtmlPolicy(String htmlPolicy)
  {
    _htmlPolicy = htmlPolicy;
  }
      
}
