/*
 * A SecurityEntry extended with per-role boolean flags, a list of role column ids, an associated
 * people object, free-form display values and a sort string. The constructor sets the key and
 * seeds every default role with FALSE; setRoleValue then switches individual roles. getJsonRoles
 * marshals the role column ids to a JSON string using the administrator service context.
 */
package com.torneno.asi.components.securityManager;

import com.torneno.process.common.presentation.JSONSerializerUtil;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.SecurityEntry;
import com.torneno.suiteapi.common.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MappedSecurityEntry extends SecurityEntry {
  /**
   * A role missing from the map gives null from getRoleValue, which differs from a seeded FALSE.
   */
  private Map<String,Boolean> _roleMap = new HashMap<String,Boolean>();
  private List<Long> _roleColumns = new ArrayList<Long>();
  private LocalObject _people;
  private Map _displayValues = new HashMap();
  private String _sortValue;

  public MappedSecurityEntry(Key key_, String[] defaultRoles_) {
    setKey(key_);
    setDefaultRoles(defaultRoles_);
  }

  /**
   * A null array is ignored; entries are added without clearing, so listed roles reset to FALSE
   * while other roles keep their values.
   */
  public void setDefaultRoles(String[] defaultRoles_) {
    if (defaultRoles_ != null) {
      int numRoles = defaultRoles_.length;
      for (int i = 0; i < numRoles; i++) {
        _roleMap.put(defaultRoles_[i], Boolean.FALSE);
      }
    }
  }

  public Boolean getRoleValue(String role_) {
    return _roleMap.get(role_);
  }

  public void setRoleValue(String role_, Boolean roleValue_) {
    _roleMap.put(role_, roleValue_);
  }

  public Map getRoleMap() {
    return _roleMap;
  }

  /**
   * Replaces the map with the caller's reference; as a raw Map its contents are not checked to be
   * role names and Booleans.
   */
  public void setRoleMap(Map roleMap_) {
    _roleMap = roleMap_;
  }

  public void addRoleColumn(Long column_) {
    _roleColumns.add(column_);
  }

  /**
   * Any marshalling failure returns an empty string instead of an exception.
   */
  public String getJsonRoles() {
    ServiceContext sc = ServiceLocator.getAdministratorServiceContext();
    try {
      return JSONSerializerUtil.marshall(getRoleColumnsArray(), sc);
    } catch (Exception e) {
      return "";
    }
  }

  public List getRoleColumns() {
    return _roleColumns;
  }

  public Long[] getRoleColumnsArray() {
    return _roleColumns.toArray(new Long[0]);
  }

  /**
   * Stores the caller's list itself, so later changes on either side are shared.
   */
  public void setRoleColumns(List roleColumns_) {
    _roleColumns = roleColumns_;
  }

  public void setRoleColumns(Long[] roleColumns_) {
    // Copies into an ArrayList because Arrays.asList alone is fixed-size and addRoleColumn would
    // then throw.
    _roleColumns = new ArrayList(Arrays.asList(roleColumns_));
  }

  public LocalObject getPeople() {
    return _people;
  }

  public void setPeople(LocalObject people_) {
    _people = people_;
  }

  public Map getDisplayValues() {
    return _displayValues;
  }

  public void setDisplayValues(Map displayValues_) {
    _displayValues = displayValues_;
  }

  public Object getDisplayValue(Object key_) {
    return _displayValues.get(key_);
  }

  public void putDisplayValue(Object key_, Object value_) {
    _displayValues.put(key_, value_);
  }

  public String getSortValue() {
    return _sortValue;
  }

  public void setSortValue(String sortValue_) {
    _sortValue = sortValue_;
  }
}
