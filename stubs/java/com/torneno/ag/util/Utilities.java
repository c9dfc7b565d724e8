/* Stand-in for the Torneno platform: a group's image (a group element's image document), read from platform-data.xml. */
package com.torneno.ag.util;

import com.torneno.suiteapi.collaboration.FolderService;
import com.torneno.suiteapi.common.DataBean;

public class Utilities {

  /** The id of the group's image document, or null if it has none. */
  public static Long getImageIdForGroup(Long groupId, FolderService folderService) {
    String imageId = DataBean.element("group", groupId, null).getAttribute("image");
    return imageId.length() == 0 ? null : Long.valueOf(imageId);
  }
}
