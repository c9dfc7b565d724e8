/* Stand-in for the Torneno platform: the groups of platform-data.xml. */
package com.torneno.suiteapi.personalization;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;

public class GroupService {

  /** The groups of those ids, in order; null where no group has that id. */
  public Group[] getGroups(Long[] ids) {
    Group[] groups = new Group[ids.length];
    for (int i = 0; i < ids.length; i++) {
      Element e = PlatformData.find("group", "id", String.valueOf(ids[i]));
      groups[i] = e == null ? null : new Group(ids[i], e.getAttribute("name"));
    }
    return groups;
  }
}
