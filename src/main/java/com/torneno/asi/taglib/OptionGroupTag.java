/*
 * Collects option items into a labelled group and hands the group to the enclosing asi:input tag.
 * While the body runs, doStartTag keeps this instance published as a request attribute under its
 * class name, and addItem gathers the items. doEndTag withdraws the attribute and evaluates label,
 * disabled and useTextBundle. It then passes an OptionGroup to the InputTag stored under
 * InputTag's class name.
 */
package com.torneno.asi.taglib;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class OptionGroupTag extends ExpressionBodyTagSupport {

  private static Logger LOG = Logger.getLogger(OptionGroupTag.class);
  
  private static final TagProperty[] OPTION_GROUP_ATTRIBUTES = {
    new TagProperty("label", String.class),
    new TagProperty("disabled", String.class),
    new TagProperty("useTextBundle", Boolean.class)
  };

  private String _label;
  private String _disabled;
  private String _useTextBundle;

  /**
   * Filled by addItem while the body runs. release swaps in a new list rather than clearing this
   * one, so a group already handed to the parent keeps its items.
   */
  private List _items = new ArrayList();


  public OptionGroupTag() {
    release();
  }

  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, OPTION_GROUP_ATTRIBUTES, _expressionValues);
  }

  public int doStartTag() throws JspException {
    pageContext.getRequest().setAttribute(OptionGroupTag.class.getName(), this);
    // The body is written straight to the page, not buffered.
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    pageContext.getRequest().removeAttribute(OptionGroupTag.class.getName());
    
    try {
      evaluateExpressions();
      InputTag parent = (InputTag) pageContext.getRequest().getAttribute(InputTag.class.getName());
      // The parent is found only through the request attribute, so an asi:input that has not
      // published itself counts as missing.
      if (parent == null) {
        LOG.error("asi:optionGroup must be nested within an asi:input tag.");
        return EVAL_PAGE;
      }
  
      OptionGroup group = new OptionGroup();
  
      boolean useTextBundle = getExpressionValueBoolean("useTextBundle");
  
      String label = getExpressionValueString("label");
  
      if(label != null) {
        if(useTextBundle) {
          // When useTextBundle is true, the label is treated as a message key and resolved through
          // JSTL, so label="opt.colors" becomes the bundle text for that key.
          label = TaglibUtil.getJstlMessage(pageContext, label, this); 
        }
        group.setLabel(label);
      }
      group.setDisabled(getExpressionValueString("disabled"));
      group.setItems(_items);
  
      parent.addOptionGroup(group);
    }
    catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }
    
    release();

    return EVAL_PAGE;
  }

  public String getLabel()
  {
    return _label;
  }

  public void setLabel(String label)
  {
    _label = label;
  }

  public void release() {
    super.release();
    
    _items = new ArrayList();
    _disabled = null;
    _label = null;
    _useTextBundle = null;
    
    // release runs from the constructor and at the end of doEndTag, so every use starts with
    // useTextBundle set to true.
    _expressionValues.put("useTextBundle", Boolean.TRUE);
  }

  public String getDisabled()
  {
    return _disabled;
  }

  public void setDisabled(String disabled)
  {
    _disabled = disabled;
  }

  public String getUseTextBundle() {
    return _useTextBundle;
  }

  public void setUseTextBundle(String useTextBundle) {
    _useTextBundle = useTextBundle;
  }
  
  public void addItem(InputItem i) {
    _items.add(i);
  }

  public static class OptionGroup {
    private String label;
    private String disabled;
    private List items;

    public List getItems() {
      return items;
    }

    public void setItems(List items) {
      this.items = items;
    }

    public String getDisabled()
    {
      return disabled;
    }

    public void setDisabled(String disabled)
    {
      this.disabled = disabled;
    }

    public String getLabel()
    {
      return label;
    }

    public void setLabel(String label)
    {
      this.label = label;
    }
  }
}
