/*
 * Callback contract for per-instance security data: each method takes an id plus the current
 * request and returns a security vector, extra output map, parent id or parent name.
 */
package com.torneno.asi.components.securityManager;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface SecurityHelper {
  public int getSecurityVector(Long instance_, HttpServletRequest request_);
  public Map getExtraOutputMap(Long instance_, HttpServletRequest request_);
  public Long getParentId(Long id_, HttpServletRequest request_);
  public String getParentName(Long id_, HttpServletRequest request_);

}
