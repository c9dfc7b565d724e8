/*
 * Builds the search form for the picker component on top of FormTag. It fixes the form action and
 * adds hidden fields that carry picker state taken from request attributes.
 */
package com.torneno.asi.taglib;

import com.torneno.security.util.StringSecurityUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class PickerSearchFormTag extends FormTag
{
  
  public static final Logger LOG = Logger.getLogger(PickerSearchFormTag.class);

  public int doStartTag() throws JspException
  {
    // The action is set before delegating to FormTag, and it replaces any action given on the tag.
    setAction("/components/picker2/search.do");
    return super.doStartTag();
  }

  protected void hiddenInputs(StringBuffer b) throws JspException
  {
    super.hiddenInputs(b);
    HttpServletRequest q = (HttpServletRequest)pageContext.getRequest();
    try
    {
      String type = (String)PropertyUtils.getProperty(q.getAttribute("definition"), "name");
      // All four values are read before anything is appended. A missing or mistyped attribute,
      // such as a null pageIndex, throws here and is logged, and then none of the four hidden
      // inputs are added.
      String pageIndex = ((Integer)q.getAttribute("pageIndex")).toString();
      String pickerId = (String)q.getAttribute("pickerId");
      String tabIndex = (String)q.getAttribute("tabIndex");
      
      // Each value is HTML-encoded because it is placed inside a double-quoted value attribute.
      type = StringSecurityUtils.encodeHtml(type);
      pageIndex = StringSecurityUtils.encodeHtml(pageIndex);
      pickerId = StringSecurityUtils.encodeHtml(pickerId);
      tabIndex = StringSecurityUtils.encodeHtml(tabIndex);
            
      b.append("\n<input type=\"hidden\" name=\"pickerId\" value=\"")
        .append(pickerId).append("\" />\n");
      
      b.append("<input type=\"hidden\" name=\"tabIndex\" value=\"")
        .append(tabIndex).append("\" />\n");

      b.append("<input type=\"hidden\" name=\"pickerType\" value=\"")
        .append(type).append("\" />\n");

      b.append("<input type=\"hidden\" name=\"pageIndex\" value=\"")
        .append(pageIndex.toString()).append("\" />\n");
    }
    catch (Exception e)
    {
      LOG.error(e.getMessage(), e);
    }
  }
}
