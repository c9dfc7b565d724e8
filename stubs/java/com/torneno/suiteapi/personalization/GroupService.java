/* Stand-in for the Torneno platform: groups and their members (membership elements), read from platform-data.xml. */
package com.torneno.suiteapi.personalization;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class GroupService {

  public Group getGroup(Long id) {
    return new Group(DataBean.element("group", id, null));
  }

  public int getMemberUserCount(Long id) {
    return countMembers(id, "user");
  }

  public int getMemberGroupCount(Long id) {
    return countMembers(id, "member-group");
  }

  private int countMembers(Long id, String kind) {
    int count = 0;
    for (Element m : DataBean.elements("membership", "group", String.valueOf(id))) {
      count += m.hasAttribute(kind) ? 1 : 0;
    }
    return count;
  }
}
