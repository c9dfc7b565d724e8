/* Stand-in for the Torneno platform: a user's roles in a group. */
package com.torneno.suiteapi.personalization;

public class User {

  public static final Integer USER_ROLE_ADMINISTRATOR = Integer.valueOf(1);
}
