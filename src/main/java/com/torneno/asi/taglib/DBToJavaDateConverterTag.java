/*
 * Publishes a Timestamp into a page variable from a JSP custom tag: the "value" attribute is used
 * as is when it is already a Timestamp, or else treated as numeric text, parsed to a Double and
 * converted by ReturnPreparer. Attribute expressions are resolved through TaglibUtil into the
 * inherited expression map when the tag starts, the body is skipped, and release at the end tag
 * clears the setter fields and the map.
 */
package com.torneno.asi.taglib;

import com.torneno.kougar.mapper.returns.ReturnPreparer;

import java.sql.Timestamp;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**Converts a DB timestamp (which is actually a double) into a Java timestamp
 *
 */
public class DBToJavaDateConverterTag extends ExpressionBodyTagSupport
{
  private static String LOG_NAME = DBToJavaDateConverterTag.class.getName();
  private static Logger LOG = Logger.getLogger (LOG_NAME);

  private String _value;
  private String _var;

  private static final TagProperty[] TAG_ATTRIBUTES =
  {
  new TagProperty("value", String.class),
    new TagProperty("var",   String.class)
  };


  public DBToJavaDateConverterTag()
  {
    super();
    this.release();
  }

  /**
   * Fills _expressionValues with "value" and "var" on every start tag, with no check of whether
   * they were already evaluated.
   */
  public void evaluateExpressions()
  {
    _expressionValues = TaglibUtil.getExpressionValues(this, this.pageContext, TAG_ATTRIBUTES, _expressionValues);
  }

  public int doStartTag()
    throws JspException
  {
    try
    {
      this.evaluateExpressions();
      String var = (String)_expressionValues.get("var");
      Timestamp javaTimestamp = null;
      Object valueObj = _expressionValues.get("value");
      if (valueObj instanceof Timestamp)
      {
        javaTimestamp = (Timestamp)valueObj;
      }
      else
      {
        String value = (String)valueObj;
        // Text such as "1.5" gives the Double 1.5, but text such as "abc" throws
        // NumberFormatException here, and the catch below only logs it, so the variable is not
        // set.
        Double dbTimestamp = new Double(value);
        javaTimestamp = (Timestamp)ReturnPreparer.prepareReturn(Timestamp.class, dbTimestamp);
      }

      // The two-argument setAttribute stores the result in page scope.
      pageContext.setAttribute(var, javaTimestamp);
    } catch (Exception e) {

      LOG.error(e, e);
    }
    return SKIP_BODY;
  }
  public int doEndTag() {
    this.release();
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    _value  = null;
    _var = null;
  }

  public String getValue()                 { return _value; }
  public void   setValue(String value) { _value  = value; }
  public String getVar ()                 { return _var;  }
  public void   setVar (String value)     { _var = value;  }
}
