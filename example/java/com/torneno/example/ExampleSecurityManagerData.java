package com.torneno.example;

import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.securityManager.SecurityManagerForm;
import com.torneno.asi.components.securityManager.grid.SecurityManagerData;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.RoleMap;
import com.torneno.suiteapi.common.ServiceLocator;

/**
 * Example: the permissions grid's rows for a secured object: one per user or group with a role, and the All Users
 * row. While the object inherits, the rows show what it has with its parent's (the aggregates), else its own.
 */
public class ExampleSecurityManagerData extends SecurityManagerData {

  /**
   * The role map is fetched afresh on every call, so getList and getParent each read it
   * separately.
   */
  private RoleMap roleMap(ServiceContext sc, SecurityManagerForm form) {
    return ServiceLocator.getSecurityService(sc).getRoleMap(form.getObjectId());
  }

  public Object[] getList(ServiceContext sc, ActionForm form) {
    SecurityManagerForm f = (SecurityManagerForm) form;
    // The inherit flag is a Boolean, and null counts as not inheriting, so the rows show the
    // object's own roles.
    return getRowData(roleMap(sc, f), f.getSecurityType(), Boolean.TRUE.equals(f.getDoesInherit()));
  }

  public Object getParent(ServiceContext sc, ActionForm form) {
    SecurityManagerForm f = (SecurityManagerForm) form;
    return getParentEntry(roleMap(sc, f), f.getSecurityType(), Boolean.TRUE.equals(f.getDoesInherit()));
  }
}
