/* Stand-in for the Torneno platform: users' roles in groups (membership elements of platform-data.xml). */
package com.torneno.suiteapi.personalization;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class UserService {

  public boolean isUserInGroupByRole(String username, Long groupId, Integer role) {
    for (Element m : DataBean.elements("membership", "group", String.valueOf(groupId))) {
      if (m.getAttribute("user").equals(username) && m.getAttribute("role").equals(String.valueOf(role))) {
        return true;
      }
    }
    return false;
  }
}
