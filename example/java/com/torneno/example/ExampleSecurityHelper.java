package com.torneno.example;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.torneno.asi.components.securityManager.SecurityHelper;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.security.SecurityService;

/**
 * Example: what the permissions editor needs to know of a secured object of the stand-in data: its security bits,
 * its parent (itself at the top, where it cannot inherit) and the parent's name.
 */
public class ExampleSecurityHelper implements SecurityHelper {

  /**
   * The service is looked up again on every call, from the request's service context.
   */
  static SecurityService service(HttpServletRequest request) {
    return ServiceLocator.getSecurityService(WebServiceContextFactory.getServiceContext(request));
  }

  public int getSecurityVector(Long id, HttpServletRequest request) {
    return service(request).getRoleMap(id).getSecurity().intValue();
  }

  public Map getExtraOutputMap(Long id, HttpServletRequest request) {
    return null;
  }

  public Long getParentId(Long id, HttpServletRequest request) {
    Long parentId = service(request).getParentId(id);
    // A top object gets itself as its parent, so the result is never null. getParentName then
    // gives the object's own name.
    return parentId == null ? id : parentId;
  }

  public String getParentName(Long id, HttpServletRequest request) {
    return service(request).getName(getParentId(id, request));
  }
}
