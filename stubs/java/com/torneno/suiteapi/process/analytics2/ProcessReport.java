/* Stand-in for the Torneno platform: a process report with its cache of display names per type and id. */
package com.torneno.suiteapi.process.analytics2;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.PlatformData;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ProcessReport {

  /** The type cache's key for users. */
  private static final Integer USERS = Integer.valueOf(4);

  private final Map<Integer, Map<String, String>> _appianTypeCache = new HashMap<Integer, Map<String, String>>();

  /** Fills the cache with the users' names. */
  public void populateAppianTypeCache(ServiceContext sc) {
    Map<String, String> users = new HashMap<String, String>();
    for (Element u : PlatformData.elements("user")) {
      users.put(u.getAttribute("username"), u.getAttribute("first-name") + " " + u.getAttribute("last-name"));
    }
    _appianTypeCache.put(USERS, users);
  }

  public Map<Integer, Map<String, String>> getAppianTypeCache() {
    return _appianTypeCache;
  }
}
