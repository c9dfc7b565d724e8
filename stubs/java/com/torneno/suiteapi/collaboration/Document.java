/* Stand-in for the Torneno platform: a document, read from platform-data.xml. */
package com.torneno.suiteapi.collaboration;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Document extends DataBean {

  public Document(Element element) {
    super(element);
  }

  public String getExtension() {
    return attr("extension");
  }
}
