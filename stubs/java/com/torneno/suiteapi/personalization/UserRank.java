/* Stand-in for the Torneno platform: a user title (rank). */
package com.torneno.suiteapi.personalization;

public class UserRank {

  private final Long _id;
  private final String _name;

  public UserRank(Long id, String name) {
    _id = id;
    _name = name;
  }

  public Long getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }
}
