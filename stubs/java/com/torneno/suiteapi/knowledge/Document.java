/* Stand-in for the Torneno platform: a document, read from platform-data.xml, with its size in bytes. */
package com.torneno.suiteapi.knowledge;

import org.w3c.dom.Element;

import com.torneno.suiteapi.content.Content;

public class Document extends Content {

  public Document(Element element) {
    super(element);
  }

  public Long getSize() {
    return Long.valueOf(attr("size"));
  }
}
