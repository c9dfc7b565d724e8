/* Stand-in for the Torneno platform: the summary of a portal page, read from platform-data.xml. */
package com.torneno.suiteapi.portal;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class PageInfo extends DataBean {

  public PageInfo(Element element) {
    super(element);
  }
}
