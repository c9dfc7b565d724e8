/* Stand-in for the Torneno platform: a folder of the links channel, read from platform-data.xml. */
package com.torneno.suiteapi.portal.portlets.links;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Folder extends DataBean {

  public Folder(Element element) {
    super(element);
  }
}
