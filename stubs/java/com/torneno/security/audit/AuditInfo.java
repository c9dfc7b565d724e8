/* Stand-in for the Torneno platform: who last updated an object, and when. */
package com.torneno.security.audit;

import com.torneno.type.refs.UserRef;

import java.sql.Timestamp;

public class AuditInfo {

  private final UserRef _updatedBy;
  private final Timestamp _updatedTs;

  public AuditInfo(UserRef updatedBy, Timestamp updatedTs) {
    _updatedBy = updatedBy;
    _updatedTs = updatedTs;
  }

  public UserRef getUpdatedBy() {
    return _updatedBy;
  }

  public Timestamp getUpdatedTs() {
    return _updatedTs;
  }
}
