/* Stand-in for the Torneno platform: a portlet on a portal page. */
package com.torneno.suiteapi.portal;

public class Portlet {

  private final Long _id;
  private boolean _shareable;
  private boolean _inheritsSecurity;

  public Portlet(Long id, boolean shareable, boolean inheritsSecurity) {
    _id = id;
    _shareable = shareable;
    _inheritsSecurity = inheritsSecurity;
  }

  public Long getId() {
    return _id;
  }

  public boolean isShareable() {
    return _shareable;
  }

  public void setShareable(boolean shareable) {
    _shareable = shareable;
  }

  public boolean isInheritsSecurity() {
    return _inheritsSecurity;
  }

  public void setInheritsSecurity(boolean inheritsSecurity) {
    _inheritsSecurity = inheritsSecurity;
  }
}
