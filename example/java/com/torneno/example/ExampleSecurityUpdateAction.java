/*
 * Saves the permission changes posted for one secured object and redirects back to its page. The
 * object's current role map is merged with the posted updates under the configuration for the
 * form's security type, then stored. An unknown user adds the message as an error parameter on the
 * redirect.
 */
package com.torneno.example;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.torneno.asi.components.securityManager.SecurityManagerForm;
import com.torneno.asi.components.securityManager.actions.SecurityManagerUpdate;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfig;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfiguration;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseUpdateAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.RoleMap;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.InvalidUserException;
import com.torneno.suiteapi.security.SecurityService;

/**
 * Example: saves what the permissions editor posts. The object's role map (with its aggregates) gets the changes
 * merged in and is stored; the browser goes back to the page, with the error if a user is unknown.
 */
public class ExampleSecurityUpdateAction extends BaseUpdateAction {

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    SecurityManagerForm f = (SecurityManagerForm) form;
    ServiceContext sc = WebServiceContextFactory.getServiceContext(request);
    SecurityService service = ServiceLocator.getSecurityService(sc);
    // The merge rules come from the configuration entry named by the form's security type.
    SecurityManagerConfiguration smc = ((SecurityManagerConfig) ConfigObjectRepository
        .getConfigObject(SecurityManagerConfig.class)).getSecurityConfiguration(f.getSecurityType());
    // Boolean.TRUE.equals turns a null inherit or cleared flag into false, so a form that omits
    // them merges as non-inheriting and not cleared.
    RoleMap rm = SecurityManagerUpdate.updateRoleMap(service.getRoleMap(f.getObjectId()), f.getUpdates(),
        Boolean.TRUE.equals(f.getDoesInherit()), Boolean.TRUE.equals(f.getWasCleared()), smc, sc);
    // The object id goes on the redirect so the page reloads the same object.
    String path = mapping.findForward("success").getPath() + "?objectId=" + f.getObjectId();
    try {
      // Only InvalidUserException is caught here; any other failure from setRoleMap propagates out
      // of main.
      service.setRoleMap(f.getObjectId(), rm);
    } catch (InvalidUserException e) {
      // The message is URL-encoded so spaces or ampersands cannot break the query, e.g. "a b&c"
      // becomes "a+b%26c".
      path += "&error=" + encode(e.getMessage());
    }
    // The true flag makes this a redirect, so reloading the result page does not post the changes
    // again.
    return new ActionForward(path, true);
  }

  /**
   * Also used by ExampleUpdateSecurityAction; s must not be null.
   */
  static String encode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this is not expected and is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }
}
