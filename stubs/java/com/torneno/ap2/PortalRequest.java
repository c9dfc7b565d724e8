/*
 * Stand-in for the Torneno platform: the portal's view of a request. No portal page is rebuilt, so a request is
 * never inside one: the page and portlet ids come only from the $p and $i parameters a caller passes on.
 */
package com.torneno.ap2;

import javax.servlet.ServletRequest;

public class PortalRequest {

  private final ServletRequest _request;

  private PortalRequest(ServletRequest request) {
    _request = request;
  }

  public static PortalRequest retrievePortalRequest(ServletRequest request) {
    return new PortalRequest(request);
  }

  public String getCurrentPageId() {
    return null;
  }

  public Long getCurrentPortletId() {
    return null;
  }

  public String getParameter(String name) {
    return _request.getParameter(name);
  }
}
