/*
 * Identifies a security subject by a type and an id string with value equality on both, so it
 * works as a hash key; the Long constructor stores the decimal string, so Key(t, 5L) equals Key(t,
 * "5").
 */
package com.torneno.asi.components.securityManager;

public class Key {
  private String _type;
  private String _id;

  public Key(String type_,String username_) {
    _type=type_;
    _id=username_;
  }
  public Key(String type_,Long id_) {
    _type=type_;
    // A null id_ throws NullPointerException here.
    _id=id_.toString();
  }

  public String getId() {
    return _id;
  }
  public void setId(String id_) {
    _id=id_;
  }
  public String getType() {
    return _type;
  }
  public void setType(String type_) {
    _type=type_;
  }
  public boolean equals(Object o_) {
    if (o_ instanceof Key) {
      if (((Key) o_).getId().equals(getId()) && ((Key) o_).getType().equals(getType())) {
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Matches equals, but the setters change the hash, so a key must not change while stored in a
   * hash-based collection.
   */
  public int hashCode() {
    return _type.hashCode() + _id.hashCode();
  }
}
