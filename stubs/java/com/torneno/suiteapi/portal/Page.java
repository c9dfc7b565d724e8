/* Stand-in for the Torneno platform: a portal page, read from platform-data.xml. */
package com.torneno.suiteapi.portal;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Page extends DataBean {

  public Page(Element element) {
    super(element);
  }
}
