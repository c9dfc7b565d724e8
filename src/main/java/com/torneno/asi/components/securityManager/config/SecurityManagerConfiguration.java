/*
 * Holds one security manager's settings, as filled from XML through its setters, and derives
 * lookups from them. Each bit mask is built by OR-ing the integer constants its SecurityMask
 * resolves. The role array drives the grid role names, the grid-column-to-role map and the id
 * lookup, each built on first use and cached until found empty. setRoles does not reset those
 * caches, so roles must be set before the first call to a derived getter.
 */
package com.torneno.asi.components.securityManager.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecurityManagerConfiguration {

  private String _name;
  private Class _type;
  private SecurityRole[] _roles;
  private SecurityMask _allUsersMask;
  private SecurityMask _inheritanceMask;
  private SecurityMask _alwaysInheritMask;
  private boolean _allowMultipleRoles;
  private String _updateAction;
  private String _inheritedGridData;
  private String _nativeGridData;
  private String[] _roleNames;
  private String _bundlePath;

  // These are lookup variables, which are built on the first call to their getters.
  private Map<Long, Object> _columnToRole;
  private Map<String, SecurityRole> _roleLookup;


  /**
   * Builds the grid column names in role order, keeping every non-deny role and only the first
   * deny role; e.g. roles [Read, DenyRead, Write, DenyWrite] give [Read, DenyRead, Write]. An
   * empty result is rebuilt on the next call.
   */
  public String[] getRoleNames() {
    if (_roleNames == null || _roleNames.length == 0) {
      boolean isDenyPresent = false;
      ArrayList<String> roleNames = new ArrayList<String>();
      for (int i = 0; i < _roles.length; i++) {
        SecurityRole currentRole = _roles[i];

        // we only ever add one "deny" role to the output grid.
        if (currentRole.isDeny() && !isDenyPresent) {
          isDenyPresent = true;
          roleNames.add(currentRole.getName());
        } else if (!currentRole.isDeny()) {
          roleNames.add(currentRole.getName());
        }
      }

      _roleNames = roleNames.toArray(new String[] {});
    }
    return _roleNames;
  }

  /**
   * ORs the values of all mapped constants, then keeps only the bits in 0xe; e.g. mapped values
   * 0x3 and 0x10 give 0x13 & 0xe = 0x2. With no mask configured it returns 0, and each mapped
   * constant must resolve, since an unresolved one comes back as null and is unboxed.
   */
  public int getAlwaysInheritMaskValue() {
    if (_alwaysInheritMask == null) {
      return 0;
    }
    Set keySet = _alwaysInheritMask.getMaskMapping().keySet();
    Iterator iKey = keySet.iterator();
    int mask = 0;

    while (iKey.hasNext()) {
      String currentKey = (String) iKey.next();
      Integer maskValue = (Integer) _alwaysInheritMask.getMappingValue(currentKey);
      mask |= maskValue.intValue();
    }

    // only bits 1 to 3 may be always inherited
    mask &= 0xe;

    return mask;
  }

  /**
   * Same OR over all mapped constants as the always-inherit mask, but without trimming bits, and
   * the inheritance mask must be set.
   */
  public int getInheritanceMaskValue() {
    Set keySet = _inheritanceMask.getMaskMapping().keySet();
    Iterator iKey = keySet.iterator();
    int mask = 0;

    while (iKey.hasNext()) {
      String currentKey = (String) iKey.next();
      Integer maskValue = (Integer) _inheritanceMask.getMappingValue(currentKey);
      mask |= maskValue.intValue();
    }
    return mask;
  }

  /**
   * Combines the all-users bits of every role into one mask, so one AND with its complement clears
   * them all.
   */
  public int getFullAllUsersMask() {
    Iterator iKey = _allUsersMask.getMaskMapping().keySet().iterator();

    int mask = 0;

    while (iKey.hasNext()) {
      String currentKey = (String) iKey.next();
      Integer maskValue = (Integer) _allUsersMask.getMappingValue(currentKey);
      mask |= maskValue.intValue();
    }
    return mask;
  }

  /**
   * Maps grid column indexes to roles so that they line up with the getRoleNames columns, with all
   * deny roles sharing the first deny's column. For roles [Read, DenyRead, Write, DenyWrite,
   * Admin] the result is 0 Read, 1 [DenyRead, DenyWrite], 2 Write, 3 Admin. Values are either a
   * single SecurityRole or a SecurityRole array. With no deny roles, key -1 holds an empty array.
   */
  public Map<Long, Object> getGridColumnToRole() {
    if (_columnToRole == null || _columnToRole.size() == 0) {
      Map<Long, Object> columnToRole = new HashMap<Long, Object>();

      int denyIndex = -1;
      int numDenies = 0;
      int offset = 0;
      List<SecurityRole> denyRoles = new ArrayList<SecurityRole>();

      for (int i = 0; i < _roles.length; i++) {
        if (_roles[i].isDeny()) {

          // Since the rolemap is inverted, multiple deny roles will have the same position as their non-deny counterpart
          // So we need to keep track of the offset, which is how many recent deny roles have occurred.
          // We also need to keep track of the first deny.
          offset = numDenies;

          if (numDenies == 0) {
            denyIndex = i;
          }

          denyRoles.add(_roles[i]);
          numDenies++;
        } else {
          // offset counts only the deny roles after the first, because the first deny keeps a
          // column of its own; e.g. Admin at index 4 after two denies lands on 4 - 1 = 3.
          columnToRole.put(new Long(i - offset), _roles[i]);
        }
      }

      // Then toss the denies neatly into the deny slot that we've recorded.
      columnToRole.put(new Long(denyIndex), denyRoles.toArray(new SecurityRole[] {}));
      _columnToRole = columnToRole;
    }
    return _columnToRole;
  }

  /**
   * Indexes roles by id; if two roles share an id, the later one in the array wins.
   */
  public Map<String, SecurityRole> getRoleLookup() {
    if (_roleLookup == null || _roleLookup.size() == 0) {
      _roleLookup = new HashMap<String, SecurityRole>();
      for (int i = 0; i < _roles.length; i++) {
        _roleLookup.put(_roles[i].getId(), _roles[i]);
      }
    }
    return _roleLookup;
  }

  public Class getType() {
    return _type;
  }

  public void setType(Class type_) {
    _type = type_;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name_) {
    this._name = name_;
  }

  public SecurityMask getAllUsersMask() {
    return _allUsersMask;
  }

  public void setAllUsersMask(SecurityMask allUsersMapping_) {
    this._allUsersMask = allUsersMapping_;
  }

  public SecurityMask getInheritanceMask() {
    return _inheritanceMask;
  }

  public void setInheritanceMask(SecurityMask inheritanceMapping_) {
    this._inheritanceMask = inheritanceMapping_;
  }

  public SecurityRole[] getRoles() {
    return _roles;
  }

  public void setRoles(SecurityRole[] roles_) {
    _roles = roles_;
  }

  public boolean isAllowMultipleRoles() {
    return _allowMultipleRoles;
  }

  public void setAllowMultipleRoles(boolean allowMultipleRoles_) {
    this._allowMultipleRoles = allowMultipleRoles_;
  }

  public String getUpdateAction() {
    return _updateAction;
  }

  public void setUpdateAction(String updateAction_) {
    _updateAction = updateAction_;
  }

  public String getInheritedGridData() {
    return _inheritedGridData;
  }

  public void setInheritedGridData(String inheritedGridData_) {
    _inheritedGridData = inheritedGridData_;
  }

  public String getNativeGridData() {
    return _nativeGridData;
  }

  public void setNativeGridData(String nativeGridData_) {
    _nativeGridData = nativeGridData_;
  }

  public String getBundlePath() {
    return _bundlePath;
  }

  public void setBundlePath(String bundlePath_) {
    _bundlePath = bundlePath_;
  }

  public SecurityMask getAlwaysInheritMask() {
    return _alwaysInheritMask;
  }

  public void setAlwaysInheritMask(SecurityMask alwaysInheritMask) {
    this._alwaysInheritMask = alwaysInheritMask;
  }
}
