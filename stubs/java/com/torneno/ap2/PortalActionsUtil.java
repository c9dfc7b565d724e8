/* Stand-in for the Torneno platform: helpers of the portal actions. */
package com.torneno.ap2;

import javax.servlet.http.HttpSession;

public class PortalActionsUtil {

  /** The session's portal cache, made on first use. */
  public static synchronized PortalCache getPortalCache(HttpSession session) {
    PortalCache cache = (PortalCache) session.getAttribute("portalCache");
    if (cache == null) {
      cache = new PortalCache();
      session.setAttribute("portalCache", cache);
    }
    return cache;
  }
}
