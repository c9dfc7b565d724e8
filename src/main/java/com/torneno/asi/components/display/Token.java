package com.torneno.asi.components.display;

import java.io.Serializable;

/**
 * One token of a grid cell, tree node or page: the name of its token type
 * (see DisplayConfig) and the expression it displays.
 */
public class Token implements Serializable {

  private static final long serialVersionUID = 1L;

  private String _name;
  private String _value;

  public Token() {
  }

  /**
   * The value may be null. There is no equals or hashCode, so tokens compare by identity.
   */
  public Token(String name_, String value_) {
    _name = name_;
    _value = value_;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name_) {
    _name = name_;
  }

  public String getValue() {
    return _value;
  }

  public void setValue(String value_) {
    _value = value_;
  }
}
