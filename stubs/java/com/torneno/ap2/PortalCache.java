/*
 * Stand-in for the Torneno platform: the session's cache of portal pages and portlets. No portal is rebuilt, so
 * nothing is cached and there is nothing to remove.
 */
package com.torneno.ap2;

import java.io.Serializable;

public class PortalCache implements Serializable {

  public void removePortlet(String id) {
  }

  public void removePortletDefinition(String id) {
  }

  public void removePage(String id) {
  }

  public void removeDraft(String id) {
  }

  public void removePageDefinition(String id) {
  }

  public void removeDraftDefinition(String id) {
  }

  public void removePagesByPortlet(Long portletId) {
  }
}
