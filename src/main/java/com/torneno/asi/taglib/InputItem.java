/*
 * A bean for one input choice. JAXB binds it through its annotated setters, and toXML writes it
 * back in the same element shape. The checked state is stored as a string, either CHECKED or null,
 * and the boolean default element maps onto that string in both directions.
 */
package com.torneno.asi.taglib;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * One choice of an input (option, radio button or check box): its label,
 * value, detail and whether it is checked. Bound from and written as
 * <item><label/><detail/><value/><default>true</default></item>.
 */
public class InputItem {

  public static final String CHECKED = "checked";

  private String _label;
  private String _value;
  private String _detail;
  private String _checked;

  public String getLabel() {
    return _label;
  }

  @XmlElement
  public void setLabel(String label_) {
    _label = label_;
  }

  public String getValue() {
    return _value;
  }

  @XmlElement
  public void setValue(String value_) {
    _value = value_;
  }

  public String getDetail() {
    return _detail;
  }

  @XmlElement
  public void setDetail(String detail_) {
    _detail = detail_;
  }

  /**
   * Transient, so the raw string is not bound; the default element carries the state through
   * setDefault instead.
   */
  @XmlTransient
  public String getChecked() {
    return _checked;
  }

  public void setChecked(String checked_) {
    _checked = checked_;
  }

  /**
   * Any non-null string counts as checked, not only CHECKED, so setChecked with any text makes
   * isDefault true.
   */
  public boolean isDefault() {
    return _checked != null;
  }

  @XmlElement(name = "default")
  public void setDefault(boolean default_) {
    _checked = default_ ? CHECKED : null;
  }

  public String toXML() {
    StringBuffer sb = new StringBuffer("<item>");
    // escapeXml returns null for null, and defaultString turns that into an empty element, so
    // label and value are always written. detail is left out entirely when it is null.
    sb.append("<label>").append(StringUtils.defaultString(StringEscapeUtils.escapeXml(_label))).append("</label>");
    if (_detail != null) {
      sb.append("<detail>").append(StringEscapeUtils.escapeXml(_detail)).append("</detail>");
    }
    sb.append("<value>").append(StringUtils.defaultString(StringEscapeUtils.escapeXml(_value))).append("</value>");
    // Writes true or false from isDefault, so reading the XML back through setDefault restores the
    // checked state.
    sb.append("<default>").append(isDefault()).append("</default>");
    return sb.append("</item>").toString();
  }
}
