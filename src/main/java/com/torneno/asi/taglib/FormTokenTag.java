/*
 * Writes the two hidden inputs used for token-checked submits: a $token value from
 * MultipleTokenProcessor and $form_state set to "save". It takes no body and writes everything in
 * doEndTag.
 */
package com.torneno.asi.taglib;

import com.torneno.common.struts.MultipleTokenProcessor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class FormTokenTag
  extends TagSupport
{
  private static Logger LOG = Logger.getLogger(FormTokenTag.class);

  public FormTokenTag()
  {
  }

  public int doStartTag()
    throws JspException
  {
    // The tag has no body; all output happens in doEndTag.
    return SKIP_BODY;
  }

  public int doEndTag()
    throws JspException
  {
    StringBuilder b = new StringBuilder();

    // Generate a token for this form
    String token = MultipleTokenProcessor.getInstance().generateToken((HttpServletRequest) pageContext.getRequest() );
    // The token is generated from the current request and written as it is returned, without HTML
    // encoding.
    b.append("<input type=\"hidden\" name=\"");
    b.append("$token");
    b.append("\" value=\"");
    b.append(token);
    b.append("\" />\n");

    b.append("<input type=\"hidden\" name=\"");
    b.append("$form_state");
    b.append("\" value=\"");
    b.append("save");
    b.append("\" />\n");

    // A failed write is logged and the page still continues.
    try {
      pageContext.getOut().write(b.toString());
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }

    return EVAL_PAGE;
  }
}
