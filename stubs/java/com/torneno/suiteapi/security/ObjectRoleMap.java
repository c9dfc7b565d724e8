/* Stand-in for the Torneno platform: the role map of a secured object, with one accessor per role and kind of actor. */
package com.torneno.suiteapi.security;

import com.torneno.suiteapi.common.RoleMap;

public class ObjectRoleMap extends RoleMap {

  private static final String[] COLUMNS = {"admin", "editor", "viewer"};

  /** The role shown in that column of a security editor. */
  public static String getRoleForColumn(int column) {
    return COLUMNS[column];
  }

  public String[] getAdminUsers() {
    return (String[]) getActorsInRole("admin", "users");
  }

  public Long[] getAdminGroups() {
    return (Long[]) getActorsInRole("admin", "groups");
  }

  public String[] getEditorUsers() {
    return (String[]) getActorsInRole("editor", "users");
  }

  public Long[] getEditorGroups() {
    return (Long[]) getActorsInRole("editor", "groups");
  }

  public String[] getViewerUsers() {
    return (String[]) getActorsInRole("viewer", "users");
  }

  public Long[] getViewerGroups() {
    return (Long[]) getActorsInRole("viewer", "groups");
  }
}
