/* Stand-in for the Torneno platform: a reference to a portal object by type and id. */
package com.torneno.suiteapi.common;

public class LocalObject {

  private final Integer _type;
  private final Long _id;

  public LocalObject(Integer type, Long id) {
    _type = type;
    _id = id;
  }

  public Integer getType() {
    return _type;
  }

  public Long getId() {
    return _id;
  }
}
