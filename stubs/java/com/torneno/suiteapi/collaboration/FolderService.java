/* Stand-in for the Torneno platform: the collaboration folder service, over the content of platform-data.xml. */
package com.torneno.suiteapi.collaboration;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;

public class FolderService {

  /** The id of the folder that holds the content item, or null if there is no such item or it is in no folder. */
  public Long getFolderIdForContentId(Long contentId) {
    Element content = PlatformData.find("content", "id", String.valueOf(contentId));
    return content == null || content.getAttribute("parent").isEmpty() ? null : Long.valueOf(content.getAttribute("parent"));
  }
}
