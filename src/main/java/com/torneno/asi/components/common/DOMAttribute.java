package com.torneno.asi.components.common;

import com.torneno.asi.components.display.Token;

import java.io.Serializable;

/**
 * An attribute or script event written on an element of a component (for
 * example onclick on a grid's tr), whose value may hold {property} parts filled
 * from the row. When a type is set, it applies only to rows of that class.
 */
public class DOMAttribute implements Serializable {

  private static final long serialVersionUID = 1L;

  private String _element;
  private String _name;
  private String _value;
  /**
   * When null, the attribute is not limited to rows of one class.
   */
  private Class _type;

  public String getElement() {
    return _element;
  }

  public void setElement(String element_) {
    _element = element_;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name_) {
    _name = name_;
  }

  public void setValue(String value_) {
    _value = value_;
  }

  public Class getType() {
    return _type;
  }

  public void setType(Class type_) {
    _type = type_;
  }

  /** The value as the one expression token it is displayed through. */
  public Token[] getTokens() {
    // The value has no getter and is read only through these tokens. Each call builds a new array
    // and token of type "expr", so {property} parts are filled per row.
    return new Token[] {new Token("expr", _value)};
  }
}
