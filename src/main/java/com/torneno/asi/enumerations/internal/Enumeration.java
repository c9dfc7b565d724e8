/*
 * Holds a named enumeration (name, display name, numeric type, description and an array of
 * InputItem entries) as a JAXB-bound bean. Its name and type map to XML attributes, and its items
 * sit inside an items wrapper element. toXML renders the same data by hand as an enumeration
 * element, appending each item's own toXML output inside an items element.
 */
package com.torneno.asi.enumerations.internal;

import com.torneno.asi.taglib.InputItem;
import com.torneno.suiteapi.common.XMLable;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Enumeration implements XMLable {

  public Enumeration() {
  }

  private String name;
  private String displayName;
  private Long type;
  private String description;
  private InputItem[] items;

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getName() {
    return name;
  }

  /**
   * JAXB binds name as a required XML attribute, while type at 45 is an optional one.
   */
  @XmlAttribute(required = true)
  public void setName(String name) {
    this.name = name;
  }

  public Long getType() {
    return type;
  }

  @XmlAttribute
  public void setType(Long type) {
    this.type = type;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public InputItem[] getItems() {
    return items;
  }

  /**
   * Items are read and written as item children nested under a single items element.
   */
  @XmlElementWrapper(name = "items")
  @XmlElement(name = "item")
  public void setItems(InputItem[] items) {
    this.items = items;
  }

  public String toXML() {
    StringBuffer sb = new StringBuffer();
    toXML(sb);
    return sb.toString();
  }

  /**
   * Appends to the caller's buffer so a parent element can nest this one. Fields are concatenated
   * as they are, so a null field appears as the text null. A null items array still yields an
   * empty items element.
   */
  public void toXML(StringBuffer buffer) {
    buffer.append("<enumeration ");
    buffer.append("name=\"" + getName() + "\" ");
    buffer.append("type=\"" + getType() + "\" ");
    buffer.append("desc=\"" + getDescription() + "\" ");
    buffer.append("display=\"" + getDisplayName() + "\">");

    buffer.append("<items>");
    InputItem[] items = getItems();
    if (items != null) {
      for (InputItem item : items) {
        buffer.append(item.toXML());
      }
    }

    buffer.append("</items>");
    buffer.append("</enumeration>");
  }

}
