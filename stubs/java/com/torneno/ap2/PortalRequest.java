/* Stand-in for the Torneno platform: the portal's view of a request; outside a portal page no portlet is current. */
package com.torneno.ap2;

import javax.servlet.ServletRequest;

public class PortalRequest {

  private Long _currentPortletId;

  public static PortalRequest retrievePortalRequest(ServletRequest request) {
    return new PortalRequest();
  }

  public Long getCurrentPortletId() {
    return _currentPortletId;
  }
}
