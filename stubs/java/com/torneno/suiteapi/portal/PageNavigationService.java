/* Stand-in for the Torneno platform: groups' home pages (a group element's home-page), read from platform-data.xml. */
package com.torneno.suiteapi.portal;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class PageNavigationService {

  /** The group's home page, or null if it has none. */
  public PageInfo getHomePageForGroup(Long groupId) {
    String pageId = DataBean.element("group", groupId, null).getAttribute("home-page");
    return pageId.length() == 0 ? null : new PageInfo(DataBean.element("page", pageId, null));
  }
}
