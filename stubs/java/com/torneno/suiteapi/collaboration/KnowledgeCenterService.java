/* Stand-in for the Torneno platform: knowledge centres, content of type kc in platform-data.xml. */
package com.torneno.suiteapi.collaboration;

import com.torneno.suiteapi.common.DataBean;

public class KnowledgeCenterService {

  public KnowledgeCenter getKnowledgeCenter(Long id) {
    return new KnowledgeCenter(DataBean.element("content", id, "kc"));
  }
}
