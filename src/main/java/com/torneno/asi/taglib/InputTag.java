/*
 * A JSP tag for one form field. doStartTag starts fresh item and option-group lists and puts this
 * tag on the request under its class name, where nested tags can reach addItem and addOptionGroup.
 * doEndTag removes that attribute and puts the evaluated attributes, the collected items and the
 * option groups into the tag's attribute map. It then includes the JSP for the field type and
 * clears the attributes. The two lists are used only between the start and end of one use of the
 * tag.
 */
package com.torneno.asi.taglib;

import com.torneno.asi.AsiConfiguration;
import com.torneno.asi.enumerations.EnumerationConfig;
import com.torneno.asi.enumerations.internal.Enumeration;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suite.cfg.ConfigurationFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * One form field in its own fieldset (the legend is its label). The field is
 * drawn by the JSP of its type: AsiConfiguration.getInputJspLocation(type), else
 * /components/form/{type}.jsp, which reads the attributes, items and option
 * groups from the request map TAG_ATTRIBUTES. The items come from nested
 * asi:item tags and from the enumeration named by the enumeration attribute;
 * the option groups from nested asi:optionGroup tags.
 */
public class InputTag extends FieldsetTag
{
  private static final Logger LOG = Logger.getLogger(InputTag.class);
  private static final String JSP_FOLDER = "/components/form/";

  /**
   * These are evaluated after the fieldset's own expressions and copied by name into the attribute
   * map in doEndTag. A new attribute needs an entry here as well as a field and accessors.
   */
  private static final TagProperty[] INPUT_ATTRIBUTES =
  {
      new TagProperty("type",        String.class),
      new TagProperty("name",        String.class),
      new TagProperty("value",       String.class),
      new TagProperty("enumeration", String.class),
      new TagProperty("size",        String.class),
      new TagProperty("maxlength",   String.class),
  };

  private String _type;
  private String _name;
  private String _value;
  private String _enumeration;
  private String _size;
  private String _maxlength;

  private List _inputItems;
  private List _optionGroups;

  public InputTag() {
    super();
    _isInputTag = true;
  }

  public void evaluateExpressions() {
    // The guard keeps a second call from evaluating again. The fieldset's expressions are
    // evaluated first, and the input ones are then evaluated with the current _expressionValues
    // passed in, whose result replaces it.
    if (!this.expressionsEvaluated()) {
      super.evaluateExpressions();
      _expressionValues = TaglibUtil.getExpressionValues(this, this.pageContext, INPUT_ATTRIBUTES, _expressionValues);
    }
  }

  public int doStartTag() throws JspException {
    _inputItems = new ArrayList();
    _optionGroups = new ArrayList();
    // Set before super.doStartTag, so the tag body, which is evaluated afterwards, can find this
    // tag on the request.
    pageContext.getRequest().setAttribute(InputTag.class.getName(), this);
    return super.doStartTag();
  }

  public int doEndTag() throws JspException {
    // Removed first, so tags later in the page no longer find this one, even if the include below
    // fails.
    pageContext.getRequest().removeAttribute(InputTag.class.getName());
    String type = this.getExpressionValueString("type");
    if (type == null) {
      // Without a type the field is a text input, whose default JSP is /components/form/text.jsp.
      type = "text";
    }
    try {
      for (int i = 0; i < INPUT_ATTRIBUTES.length; i++) {
        this.putAttribute(INPUT_ATTRIBUTES[i].getName());
      }
      // Puts type again with the defaulted value, after the loop above has put it by name.
      this.putAttribute("type", type);
      this.putAttribute("required");
      this.putAttribute("items", collectItems());
      this.putAttribute("optionGroups", _optionGroups);

      String jsp = ConfigurationFactory.getConfiguration(AsiConfiguration.class).getInputJspLocation(type);
      // A configured location wins; for example, type checkbox with nothing configured includes
      // /components/form/checkbox.jsp. The false argument means the output is not flushed before
      // the include.
      pageContext.include(jsp != null ? jsp : JSP_FOLDER + type + ".jsp", false);
      // This runs only when the include succeeds. On an exception the error is logged and rethrown
      // as a JspException, skipping this call.
      this.clearAttributes();
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
      throw new JspException(e);
    }
    return super.doEndTag();
  }

  /**
   * The items of the nested asi:item tags, then those of the named enumeration.
   */
  private List collectItems() {
    // Copies the nested items, so adding the enumeration's items leaves _inputItems unchanged;
    // nested items come first.
    List items = new ArrayList(_inputItems);
    String name = this.getExpressionValueString("enumeration");
    if (name != null) {
      EnumerationConfig config = (EnumerationConfig) ConfigObjectRepository.getConfigObject(EnumerationConfig.class);
      Enumeration enumeration = config.getEnumeration(
          WebServiceContextFactory.getServiceContext((HttpServletRequest) pageContext.getRequest()), name);
      // An unknown enumeration name is only logged, and the field is still drawn with the nested
      // items alone.
      if (enumeration == null) {
        LOG.error("There is no enumeration named " + name);
      } else if (enumeration.getItems() != null) {
        items.addAll(Arrays.asList(enumeration.getItems()));
      }
    }
    return items;
  }

  public void addItem(InputItem item) {
    // Valid only between doStartTag and doEndTag; before the first doStartTag the list is null and
    // this throws NullPointerException.
    _inputItems.add(item);
  }

  public void addOptionGroup(OptionGroupTag.OptionGroup group) {
    _optionGroups.add(group);
  }

  /**
   * Clears the attribute fields for reuse; the two lists are left alone because doStartTag
   * replaces them.
   */
  public void release() {
    super.release();
    _type = null;
    _name = null;
    _value = null;
    _enumeration = null;
    _size = null;
    _maxlength = null;
  }

  public String getType()                       { return _type; }
  public void   setType(String type)            { _type = type; }
  public String getName()                       { return _name; }
  public void   setName(String name)            { _name = name; }
  public String getValue()                      { return _value; }
  public void   setValue(String value)          { _value = value; }
  public String getEnumeration()                { return _enumeration; }
  public void   setEnumeration(String enumeration) { _enumeration = enumeration; }
  public String getSize()                       { return _size; }
  public void   setSize(String size)            { _size = size; }
  public String getMaxlength()                  { return _maxlength; }
  public void   setMaxlength(String maxlength)  { _maxlength = maxlength; }
}
