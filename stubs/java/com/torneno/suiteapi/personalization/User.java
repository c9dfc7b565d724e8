/* Stand-in for the Torneno platform: a user. */
package com.torneno.suiteapi.personalization;

public class User {

  public static final Integer USER_ROLE_ADMINISTRATOR = Integer.valueOf(1);

  private final String _username;
  private final String _firstName;
  private final String _lastName;

  public User(String username, String firstName, String lastName) {
    _username = username;
    _firstName = firstName;
    _lastName = lastName;
  }

  public String getUsername() {
    return _username;
  }

  public String getFirstName() {
    return _firstName;
  }

  public String getLastName() {
    return _lastName;
  }
}
