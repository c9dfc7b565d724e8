/* Stand-in for the Torneno platform: a knowledge centre, read from platform-data.xml, and a user's standing in one. */
package com.torneno.suiteapi.collaboration;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class KnowledgeCenter extends DataBean {

  public static final Integer USER_STATUS_UNSUBSCRIBED = Integer.valueOf(0);
  public static final Integer USER_STATUS_SUBSCRIBED = Integer.valueOf(1);

  public KnowledgeCenter(Element element) {
    super(element);
  }
}
