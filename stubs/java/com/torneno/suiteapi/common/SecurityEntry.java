/* Stand-in for the Torneno platform: one user or group in a security editor's list. */
package com.torneno.suiteapi.common;

public class SecurityEntry {

  private Object _key;
  private String _displayName;

  public Object getKey() {
    return _key;
  }

  public void setKey(Object key) {
    _key = key;
  }

  public String getDisplayName() {
    return _displayName;
  }

  public void setDisplayName(String displayName) {
    _displayName = displayName;
  }
}
