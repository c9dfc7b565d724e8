/* Stand-in for the Torneno platform: the session's cache of portal pages and portlets, by key. */
package com.torneno.ap2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PortalCache implements Serializable {

  private final Map<String, Object> _entries = new HashMap<String, Object>();

  public void removePortlet(String id) {
    _entries.remove("portlet:" + id);
  }

  public void removePortletDefinition(String id) {
    _entries.remove("portlet-definition:" + id);
  }

  public void removePage(String id) {
    _entries.remove("page:" + id);
  }

  public void removeDraft(String id) {
    _entries.remove("draft:" + id);
  }

  public void removePageDefinition(String id) {
    _entries.remove("page-definition:" + id);
  }

  public void removeDraftDefinition(String id) {
    _entries.remove("draft-definition:" + id);
  }

  public void removePagesByPortlet(Long portletId) {
    _entries.remove("pages-by-portlet:" + portletId);
  }
}
