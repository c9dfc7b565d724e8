/* Stand-in for the Torneno platform: the users and user ranks of platform-data.xml, and users' roles in groups (membership elements). */
package com.torneno.suiteapi.personalization;

import java.util.List;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.exceptions.InvalidUserException;

public class UserService {

  /** The users of those names, in order; throws if one is unknown. */
  public User[] getUsers(String[] usernames) throws InvalidUserException {
    User[] users = new User[usernames.length];
    for (int i = 0; i < usernames.length; i++) {
      Element e = PlatformData.find("user", "username", usernames[i]);
      if (e == null) {
        throw new InvalidUserException("unknown user " + usernames[i]);
      }
      users[i] = new User(usernames[i], e.getAttribute("first-name"), e.getAttribute("last-name"));
    }
    return users;
  }

  public UserRank[] getRankList() {
    List<Element> ranks = PlatformData.elements("user-rank");
    UserRank[] result = new UserRank[ranks.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = new UserRank(Long.valueOf(ranks.get(i).getAttribute("id")), ranks.get(i).getAttribute("name"));
    }
    return result;
  }

  public boolean isUserInGroupByRole(String username, Long groupId, Integer role) {
    for (Element m : DataBean.elements("membership", "group", String.valueOf(groupId))) {
      if (m.getAttribute("user").equals(username) && m.getAttribute("role").equals(String.valueOf(role))) {
        return true;
      }
    }
    return false;
  }
}
