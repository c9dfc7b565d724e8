/* Stand-in for the Torneno platform: documents, content of type document in platform-data.xml. */
package com.torneno.suiteapi.collaboration;

import com.torneno.suiteapi.common.DataBean;

public class DocumentService {

  public Document getDocument(Long id) {
    return new Document(DataBean.element("content", id, "document"));
  }
}
