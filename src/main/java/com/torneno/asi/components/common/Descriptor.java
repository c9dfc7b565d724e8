package com.torneno.asi.components.common;

import java.io.Serializable;

/**
 * The descriptor of the rows of one class: a k=v list whose {property} parts
 * are filled from the row (rendered by the gridDescriptor token).
 */
public class Descriptor implements Serializable {

  private static final long serialVersionUID = 1L;

  private Class _type;
  /**
   * A k=v list such as id={id},name={name}.
   */
  private String _value;

  public Class getType() {
    return _type;
  }

  public void setType(Class type_) {
    _type = type_;
  }

  public String getValue() {
    return _value;
  }

  public void setValue(String value_) {
    _value = value_;
  }
}
