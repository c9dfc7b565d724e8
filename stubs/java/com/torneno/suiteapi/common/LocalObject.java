/* Stand-in for the Torneno platform: a reference to an object of the platform by type and id. */
package com.torneno.suiteapi.common;

import java.io.Serializable;

public class LocalObject implements Serializable {

  private Integer _type;
  private Long _id;
  private final String _stringId;

  public LocalObject() {
    _stringId = null;
  }

  public LocalObject(Integer type, Long id) {
    _type = type;
    _id = id;
    _stringId = null;
  }

  public LocalObject(Integer type, String stringId) {
    _type = type;
    _id = null;
    _stringId = stringId;
  }

  public Integer getType() {
    return _type;
  }

  public Long getId() {
    return _id;
  }

  public void setType(Integer type) {
    _type = type;
  }

  public void setId(Long id) {
    _id = id;
  }

  public String getStringId() {
    return _stringId;
  }
}
