/*
 * A SecurityHelper whose answers are fixed defaults whatever the arguments: a security vector of
 * 0, and null for the extra output map, parent id and parent name.
 */
package com.torneno.asi.components.securityManager;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class EmptySecurity implements SecurityHelper {
  public EmptySecurity() {
  }

  public int getSecurityVector(Long instance_, HttpServletRequest request_) {
    return 0;
  }

  public Map getExtraOutputMap(Long instance_, HttpServletRequest request_) {
    return null;
  }

  public Long getParentId(Long id_, HttpServletRequest request_) {
    return null;
  }

  public String getParentName(Long id_, HttpServletRequest request_) {
    return null;
  }
}
