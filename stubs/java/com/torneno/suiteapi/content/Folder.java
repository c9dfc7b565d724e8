/* Stand-in for the Torneno platform: a content folder, read from platform-data.xml. */
package com.torneno.suiteapi.content;

import org.w3c.dom.Element;

public class Folder extends Content {

  public Folder(Element element) {
    super(element);
  }
}
