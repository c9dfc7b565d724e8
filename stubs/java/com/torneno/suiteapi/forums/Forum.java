/* Stand-in for the Torneno platform: a discussion forum, read from platform-data.xml. */
package com.torneno.suiteapi.forums;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Forum extends DataBean {

  public static final Integer SORT_BY_NAME = Integer.valueOf(1);

  public Forum(Element element) {
    super(element);
  }
}
