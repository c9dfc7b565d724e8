/*
 * Mutable holder for a string key and its string value, where getName and setName read and write
 * the same field as getKey and setKey.
 */
package com.torneno.asi.util;

public class KeyValuePair
{

  private String _key;
  private String _value;

  /**
   * Leaves both key and value null.
   */
  public KeyValuePair()
  {
    super();
  }

  public KeyValuePair(String key_, String value_)
  {
    _key = key_;
    _value = value_;
  }

  public String getKey()
  {
    return _key;
  }
  public void setKey(String key_)
  {
    _key = key_;
  }

  /**
   * Alias to getKey
   *
   * @return The key.
   */
  public String getName() {
    return _key;
  }

  /**
   * Alias to setKey
   *
   * @param _key The key.
   */
  public void setName(String _key) {
    this._key = _key;
  }

  public String getValue()
  {
    return _value;
  }

  public void setValue(String value_)
  {
    _value = value_;
  }


}
