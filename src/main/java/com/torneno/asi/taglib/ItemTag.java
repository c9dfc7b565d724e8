/*
 * Turns one asi:item tag into an InputItem and hands it to its container when the tag ends. The
 * setters keep the raw attribute strings, evaluateExpressions turns them into _expressionValues,
 * and doEndTag reads those values back by name. The container is found through request attributes
 * keyed by the OptionGroupTag and InputTag class names, and a group is preferred over an input.
 * Without either container the item is only logged as an error and dropped.
 */
package com.torneno.asi.taglib;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * One choice of the enclosing asi:optionGroup or, outside a group, of the
 * enclosing asi:input.
 */
public class ItemTag extends ExpressionBodyTagSupport {

  private static final Logger LOG = Logger.getLogger(ItemTag.class);

  /**
   * These names and types must match the keys that doEndTag reads back through
   * getExpressionValueString and getExpressionValueBoolean.
   */
  private static final TagProperty[] ITEM_ATTRIBUTES = {
    new TagProperty("label", String.class),
    new TagProperty("value", String.class),
    new TagProperty("detail", String.class),
    new TagProperty("checked", Boolean.class),
    new TagProperty("useTextBundle", Boolean.class)
  };

  private String _label;
  private String _value;
  private String _detail;
  private String _checked;
  private String _useTextBundle;

  /**
   * Calling release here seeds useTextBundle as true in _expressionValues before any setter or
   * evaluation runs.
   */
  public ItemTag() {
    release();
  }

  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, ITEM_ATTRIBUTES, _expressionValues);
  }

  /**
   * The body is skipped, so all of the work happens in doEndTag.
   */
  public int doStartTag() throws JspException {
    return SKIP_BODY;
  }

  public int doEndTag() throws JspException {
    evaluateExpressions();
    ServletRequest request = pageContext.getRequest();
    OptionGroupTag group = (OptionGroupTag) request.getAttribute(OptionGroupTag.class.getName());
    InputTag input = (InputTag) request.getAttribute(InputTag.class.getName());

    String label = getExpressionValueString("label");
    // The label is used as a message key only when it is present and useTextBundle evaluates to
    // true.
    if (label != null && getExpressionValueBoolean("useTextBundle")) {
      label = TaglibUtil.getJstlMessage(pageContext, label, this);
    }
    InputItem item = new InputItem();
    item.setLabel(label);
    item.setValue(getExpressionValueString("value"));
    item.setDetail(getExpressionValueString("detail"));
    item.setChecked(getExpressionValueBoolean("checked") ? InputItem.CHECKED : null);

    if (group != null) {
      group.addItem(item);
    } else if (input != null) {
      input.addItem(item);
    } else {
      LOG.error("asi:item must be nested within an asi:input or asi:optionGroup tag.");
    }
    // Resetting here, which seeds useTextBundle as true again, keeps one item's attributes from
    // carrying over into the next use of the same tag instance.
    release();
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    _label = null;
    _value = null;
    _detail = null;
    _checked = null;
    _useTextBundle = null;
    _expressionValues.put("useTextBundle", Boolean.TRUE);
  }

  public String getLabel() {
    return _label;
  }

  public void setLabel(String label) {
    _label = label;
  }

  public String getValue() {
    return _value;
  }

  public void setValue(String value) {
    _value = value;
  }

  public String getDetail() {
    return _detail;
  }

  public void setDetail(String detail) {
    _detail = detail;
  }

  public String getChecked() {
    return _checked;
  }

  public void setChecked(String checked) {
    _checked = checked;
  }

  public String getUseTextBundle() {
    return _useTextBundle;
  }

  public void setUseTextBundle(String useTextBundle) {
    _useTextBundle = useTextBundle;
  }
}
