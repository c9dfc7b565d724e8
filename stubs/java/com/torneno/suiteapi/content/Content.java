/* Stand-in for the Torneno platform: a content object, read from platform-data.xml. */
package com.torneno.suiteapi.content;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Content extends DataBean {

  public static final Integer VERSION_CURRENT = Integer.valueOf(-1);

  public Content(Element element) {
    super(element);
  }
}
