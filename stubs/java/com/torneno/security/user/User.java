/* Stand-in for the Torneno platform: a user as the security user service gives it. */
package com.torneno.security.user;

public class User {

  private final String _username;

  public User(String username) {
    _username = username;
  }

  public String getUsername() {
    return _username;
  }
}
