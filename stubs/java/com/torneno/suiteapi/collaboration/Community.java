/* Stand-in for the Torneno platform: a community, read from platform-data.xml. */
package com.torneno.suiteapi.collaboration;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Community extends DataBean {

  public Community(Element element) {
    super(element);
  }
}
