package com.torneno.asi.taglib;

import com.torneno.common.ArrayUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Intent is to be used by tags where the expressions will be evaluated once by some sort of caller.
 *
 */
public abstract class ExpressionBodyTagSupport extends BodyTagSupport
{
  /**
   * Base for tags whose attribute values are evaluated into _expressionValues. The typed getters
   * below return a default instead of throwing when a value is missing or has another type.
   */
  private final Logger LOG = Logger.getLogger (ExpressionBodyTagSupport.class);
  private boolean             _evaluated         = false;
  protected   Map       _expressionValues  = new HashMap();
  protected   List            _expressionAttributes = new ArrayList();

  public ExpressionBodyTagSupport()
  {
    super();
    // Java runs a subclass's release override here, before that subclass's own field initializers.
    // Those initializers then overwrite whatever its release set.
    this.release();
  }

  /**
   * Sets a variable in the given scope.
   *
   * @param name - Variable's name
   * @param value - Value to set the variable to
   * @param sc - How to store the object (session, request, page, application)
   */
  public void setObject (String name, Object value, String sc)
  {
    // A null or unknown scope name falls back to page scope. Names match case-insensitively.
    int scope = PageContext.PAGE_SCOPE;

    if ("session".equalsIgnoreCase(sc))
      scope = PageContext.SESSION_SCOPE;
    else if ("request".equalsIgnoreCase(sc))
      scope = PageContext.REQUEST_SCOPE;
    else if ("application".equalsIgnoreCase(sc))
      scope = PageContext.APPLICATION_SCOPE;

    pageContext.setAttribute(name, value, scope);
  }

  /**
   * Creates the expression values. Override this to supply expressions to evaluate. If
   * this has already been evaluated this should do nothing. Call the super to flag
   * this as having been successfully evaluated.
   */
  public void evaluateExpressions() {
    // Only this sets the flag, so an override that skips super leaves expressionsEvaluated()
    // false.
    _evaluated = true;
  }


  public void write (String s) {
    try {
      pageContext.getOut().write(s);
    } catch (IOException e) {
      // Write errors are logged and swallowed, so callers never see them.
      LOG.error(e.getMessage(), e);
    }
  }

  public void release() {
    super.release();
    _expressionValues.clear();
    _evaluated = false;
  }

  protected Object getExpressionValue(String s) {
    return _expressionValues.get(s);
  }

  /**
   * Returns 0 both for a missing value and for a real 0. Use getExpressionValueInteger to tell
   * them apart.
   */
  protected int getExpressionValueInt(String s) {
    Object o = getExpressionValue(s);
    if (o instanceof Integer)
      return ((Integer) o).intValue();

    return 0;
  }

  protected Integer getExpressionValueInteger(String s) {
    Object o = getExpressionValue(s);
    if (o instanceof Integer)
      return (Integer) o;

    return null;
  }

  /**
   * Only a Long matches; an Integer value gives null.
   */
  protected Long getExpressionValueLong(String s) {
    Object o = getExpressionValue(s);
    if (o instanceof Long)
      return (Long) o;

    return null;
  }

  protected String getExpressionValueString(String s) {
    Object o = getExpressionValue(s);
    if (o instanceof String)
      return (String) o;

    return null;
  }

  protected Class getExpressionValueClass(String s) {
    Object o = getExpressionValue(s);
    if (o instanceof Class)
      return (Class) o;

    return null;
  }

  @SuppressWarnings("unchecked")
  protected Collection getExpressionValueCollection(String s) {
    Object o = getExpressionValue(s);
    if (o instanceof Collection)
      return (Collection)o;
    // Only object arrays are wrapped; a primitive array such as int[] is not an Object[] and gives
    // null.
    if (o instanceof Object[])
      return ArrayUtil.asList((Object[])o);
    return null;
  }

  protected boolean getExpressionValueBoolean(String s) {
    return getExpressionValueBoolean(s, false);
  }
  
  /**
   * Only a Boolean counts; the string "true" still gives the default.
   */
  protected boolean getExpressionValueBoolean(String s, boolean defaultValue) {
    Object o = getExpressionValue(s);
    if (o instanceof Boolean)
      return ((Boolean) o).booleanValue();

    return defaultValue;      
  }

  /**
   * Lets you determine if the expressions have been evaluated or not.
   *
   * @return true if the expressions have been evaluated since the last release
   */
  public boolean expressionsEvaluated() {
    return _evaluated;
  }
  
  public HttpServletRequest getRequest()
  {
    return (HttpServletRequest)pageContext.getRequest();
  }

}
