/*
 * Stand-in for the Torneno platform: who holds which role on an object. Each role key maps to a Map of
 * "users" / "aggregateUsers" (String[]) and "groups" / "aggregateGroups" (Long[]); the aggregate arrays and
 * security add what the object inherits.
 */
package com.torneno.suiteapi.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RoleMap extends HashMap {

  private Integer _security;
  private Integer _aggregateSecurity;

  public void addActorsToRole(String role, String type, String[] actors) {
    change(role, type, actors, true);
  }

  public void addActorsToRole(String role, String type, Long[] actors) {
    change(role, type, actors, true);
  }

  public void removeActorsFromRole(String role, String type, String[] actors) {
    change(role, type, actors, false);
  }

  public void removeActorsFromRole(String role, String type, Long[] actors) {
    change(role, type, actors, false);
  }

  /** A String[] of users or a Long[] of groups, or null when the role has none of that kind. */
  public Object[] getActorsInRole(String role, String type) {
    Map actors = (Map) get(role);
    return actors == null ? null : (Object[]) actors.get(type);
  }

  public Set<Long> getAllGroupIds() {
    Set<Long> ids = new TreeSet<Long>();
    for (Object role : keySet()) {
      Object[] groups = getActorsInRole((String) role, "groups");
      if (groups != null) {
        ids.addAll(Arrays.asList((Long[]) groups));
      }
    }
    return ids;
  }

  public Role[] getRoles() {
    Role[] roles = new Role[size()];
    int i = 0;
    for (Object role : keySet()) {
      roles[i++] = new Role((String) role);
    }
    return roles;
  }

  private void change(String role, String type, Object[] actors, boolean add) {
    if (actors == null) {
      return;
    }
    Map<String, Object> entry = (Map<String, Object>) get(role);
    if (entry == null) {
      if (!add) {
        return;
      }
      entry = new HashMap<String, Object>();
      put(role, entry);
    }
    Object[] old = (Object[]) entry.get(type);
    Set<Object> now = new LinkedHashSet<Object>(old == null ? Arrays.asList() : Arrays.asList(old));
    if (add) {
      now.addAll(Arrays.asList(actors));
    } else {
      now.removeAll(Arrays.asList(actors));
    }
    entry.put(type, now.toArray(Arrays.copyOf(actors, 0)));
  }

  public Integer getSecurity() {
    return _security;
  }

  public void setSecurity(Integer security) {
    _security = security;
  }

  public Integer getAggregateSecurity() {
    return _aggregateSecurity;
  }

  public void setAggregateSecurity(Integer aggregateSecurity) {
    _aggregateSecurity = aggregateSecurity;
  }
}
