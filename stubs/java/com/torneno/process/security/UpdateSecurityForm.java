/* Stand-in for the Torneno platform: the form a security editor posts (object id, inherit switch, changed rows). */
package com.torneno.process.security;

import org.apache.struts.action.ActionForm;

public class UpdateSecurityForm extends ActionForm {

  private Long _id;
  private boolean _doesInherit;
  private String _updateString;

  public Long getId() {
    return _id;
  }

  public void setId(Long id) {
    _id = id;
  }

  public boolean isDoesInherit() {
    return _doesInherit;
  }

  public void setDoesInherit(boolean doesInherit) {
    _doesInherit = doesInherit;
  }

  public String getUpdateString() {
    return _updateString;
  }

  public void setUpdateString(String updateString) {
    _updateString = updateString;
  }
}
