/* Stand-in for the Torneno platform: the links channel's folders, read from platform-data.xml. */
package com.torneno.suiteapi.portal.portlets.links;

import com.torneno.suiteapi.common.DataBean;

public class LinksService {

  public Folder getFolder(Long id) {
    return new Folder(DataBean.element("links-folder", id, null));
  }
}
