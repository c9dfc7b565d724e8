/* Stand-in for the Torneno platform: content (folders, rules ...), read from platform-data.xml. */
package com.torneno.suiteapi.content;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class ContentService {

  public Content getContent(Long id) {
    Element content = DataBean.element("content", id, null);
    return "folder".equals(content.getAttribute("type")) ? new Folder(content) : new Content(content);
  }

  /** Only the current version of a content object is kept. */
  public Content getVersion(Long id, Integer version) {
    if (!Content.VERSION_CURRENT.equals(version)) {
      throw new IllegalArgumentException("no version " + version + " of content " + id);
    }
    return getContent(id);
  }
}
