/* Stand-in for the Torneno platform: a reference to a user by username; a value (equals and hashCode). */
package com.torneno.type.refs;

public class UserRef {

  private final String _username;

  public UserRef(String username) {
    _username = username;
  }

  public String getUsername() {
    return _username;
  }

  public boolean equals(Object o) {
    return o instanceof UserRef && _username.equals(((UserRef) o)._username);
  }

  public int hashCode() {
    return _username.hashCode();
  }
}
