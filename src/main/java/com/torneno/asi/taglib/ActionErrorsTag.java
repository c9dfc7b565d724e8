/*
 * Writes the Struts error messages for one form property, or the global errors when no property is
 * given. It reuses the inherited request-then-session lookup, passing the error key and the error
 * bundle map.
 */
package com.torneno.asi.taglib;

import com.torneno.common.struts.MessagingUtil;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * Tag for display the Errors that have been set on the action form after
 * validation.
 */
public class ActionErrorsTag extends ActionMessagesTag
{
  private static final Logger LOG = Logger.getLogger (ActionErrorsTag.class);

  @Override
  public int doStartTag () throws JspException
  {
    evaluateExpressions();

    String property = getExpressionValueString("property");
    if (property == null)
    {
      property = "org.apache.struts.action.GLOBAL_ERROR";
    }
    String messages = getMessages("org.apache.struts.action.ERROR", MessagingUtil.ERROR_BUNDLES, property);
    try
    {
      // Write failures are logged, not thrown, so the page keeps rendering.
      pageContext.getOut().write(messages);
    }
    catch (Exception e)
    {
      LOG.error(e.getMessage(), e);
    }
    return (SKIP_BODY);
  }

}
