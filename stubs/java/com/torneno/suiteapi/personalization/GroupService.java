/* Stand-in for the Torneno platform: the groups of platform-data.xml and their members (membership elements). */
package com.torneno.suiteapi.personalization;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.ResultList;

public class GroupService {

  /** The groups of those ids, in order; null where no group has that id. */
  public Group[] getGroups(Long[] ids) {
    Group[] groups = new Group[ids.length];
    for (int i = 0; i < ids.length; i++) {
      Element e = PlatformData.find("group", "id", String.valueOf(ids[i]));
      groups[i] = e == null ? null : new Group(e);
    }
    return groups;
  }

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

  /** The groups found, in order, with one result code per id: 0 found, -1 not found. */
  public ResultList getGroupsList(Long[] ids) {
    List<Group> found = new ArrayList<Group>();
    Group[] groups = getGroups(ids);
    Integer[] codes = new Integer[ids.length];
    for (int i = 0; i < ids.length; i++) {
      codes[i] = groups[i] == null ? -1 : 0;
      if (groups[i] != null) {
        found.add(groups[i]);
      }
    }
    return new ResultList(found.toArray(new Group[found.size()]), codes);
  }
}
