/* Stand-in for the Torneno platform: a rules folder, known by its id. */
package com.torneno.suiteapi.rules;

import com.torneno.suiteapi.common.LocalId;

public class RulesFolder implements LocalId {

  private Long _id;

  public Long getId() {
    return _id;
  }

  public void setId(Long id_) {
    _id = id_;
  }
}
