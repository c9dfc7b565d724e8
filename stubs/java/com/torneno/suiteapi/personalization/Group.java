/* Stand-in for the Torneno platform: a group. */
package com.torneno.suiteapi.personalization;

public class Group {

  private final Long _id;
  private final String _groupName;

  public Group(Long id, String groupName) {
    _id = id;
    _groupName = groupName;
  }

  public Long getId() {
    return _id;
  }

  public String getGroupName() {
    return _groupName;
  }
}
