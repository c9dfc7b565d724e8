/* Stand-in for the Torneno platform: looks users up in platform-data.xml; unknown references are left out. */
package com.torneno.security.user.service;

import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.security.user.User;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.type.refs.UserRef;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserServiceImpl implements UserService {

  public UserServiceImpl(SecurityContextProvider securityContextProvider) {
  }

  public Map<UserRef, User> getUsers(Set<UserRef> refs) {
    Map<UserRef, User> users = new HashMap<UserRef, User>();
    for (UserRef ref : refs) {
      if (PlatformData.find("user", "username", ref.getUsername()) != null) {
        users.put(ref, new User(ref.getUsername()));
      }
    }
    return users;
  }
}
