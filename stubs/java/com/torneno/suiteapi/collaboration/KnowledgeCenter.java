/* Stand-in for the Torneno platform: a knowledge centre, read from platform-data.xml. */
package com.torneno.suiteapi.collaboration;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class KnowledgeCenter extends DataBean {

  public KnowledgeCenter(Element element) {
    super(element);
  }
}
