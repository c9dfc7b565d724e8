/* Stand-in for the Torneno platform: an object's own role map and the one it inherits. */
package com.torneno.suiteapi.common;

public class Security {

  private final RoleMap _inheritable;
  private final RoleMap _native;

  public Security(RoleMap inheritable, RoleMap nativeRoleMap) {
    _inheritable = inheritable;
    _native = nativeRoleMap;
  }

  public RoleMap getInheritable() {
    return _inheritable;
  }

  public RoleMap getNative() {
    return _native;
  }
}
