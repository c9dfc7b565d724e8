/* Stand-in for the Torneno platform: portlets, kept as <portlet id pages shareable inherits-security> in platform-data.xml. */
package com.torneno.suiteapi.portal;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;

public class PortletService {

  public Portlet getPortlet(Long id) {
    Element e = find(id);
    return new Portlet(id, Boolean.parseBoolean(e.getAttribute("shareable")),
        Boolean.parseBoolean(e.getAttribute("inherits-security")));
  }

  public void updatePortlet(Portlet portlet) {
    Element e = find(portlet.getId());
    e.setAttribute("shareable", String.valueOf(portlet.isShareable()));
    e.setAttribute("inherits-security", String.valueOf(portlet.isInheritsSecurity()));
  }

  /** Gives the page its own copy of a shared portlet: the page leaves the shared one. */
  public void unsharePortlet(Long portletId, Long pageId, boolean copySecurity) {
    Element e = find(portletId);
    List<String> pages = new java.util.ArrayList<String>(Arrays.asList(e.getAttribute("pages").split(" ")));
    if (!Boolean.parseBoolean(e.getAttribute("shareable")) || !pages.remove(String.valueOf(pageId))) {
      throw new IllegalStateException("The portlet " + portletId + " is not shared on the page " + pageId);
    }
    e.setAttribute("pages", String.join(" ", pages));
    PlatformData.add(PlatformData.getRoot(), "portlet", "id", String.valueOf(PlatformData.nextId("portlet")), "pages", String.valueOf(pageId),
        "shareable", "false", "inherits-security", String.valueOf(!copySecurity));
  }

  private static Element find(Long id) {
    Element e = PlatformData.find("portlet", "id", String.valueOf(id));
    if (e == null) {
      throw new IllegalArgumentException("No portlet has the id " + id);
    }
    return e;
  }
}
