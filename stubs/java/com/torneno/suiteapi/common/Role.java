/* Stand-in for the Torneno platform: a role of a RoleMap, named by its key. */
package com.torneno.suiteapi.common;

public class Role {

  private final String _name;

  public Role(String name) {
    _name = name;
  }

  public String getName() {
    return _name;
  }
}
