package com.torneno.example;

import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.securityManager.util.SecurityEditorData;
import com.torneno.process.security.UpdateSecurityForm;
import com.torneno.services.ServiceContext;

/**
 * Example: the older security editor's rows for a secured object: its own users and groups, or those it inherits
 * while it inherits, read through the service methods its security configuration names.
 */
public class ExampleSecurityEditorData extends SecurityEditorData {

  public Object[] getList(ServiceContext sc, ActionForm form) throws WebComponentException {
    UpdateSecurityForm f = (UpdateSecurityForm) form;
    try {
      // The form's inherit flag decides whether the object's own rows or its inherited rows are
      // read.
      return createEntryBeans(sc, ExampleUpdateSecurityAction.configuration(), f.getId(), f.isDoesInherit());
    } catch (Exception e) {
      // Any failure reaches the grid as a WebComponentException that carries only the original
      // message.
      throw new WebComponentException(e.getMessage());
    }
  }
}
