/* Stand-in for the Torneno platform: a document of the collaboration area, made from its extension or read from platform-data.xml. */
package com.torneno.suiteapi.collaboration;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Document extends DataBean {

  private final String _extension;

  public Document(String extension) {
    super(null);
    _extension = extension;
  }

  public Document(Element element) {
    super(element);
    _extension = attr("extension");
  }

  public String getExtension() {
    return _extension;
  }
}
