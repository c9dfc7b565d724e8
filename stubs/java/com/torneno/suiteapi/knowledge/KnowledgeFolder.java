/* Stand-in for the Torneno platform: a knowledge centre folder, known by its id. */
package com.torneno.suiteapi.knowledge;

import com.torneno.suiteapi.common.LocalId;

public class KnowledgeFolder implements LocalId {

  private Long _id;

  public Long getId() {
    return _id;
  }

  public void setId(Long id_) {
    _id = id_;
  }
}
