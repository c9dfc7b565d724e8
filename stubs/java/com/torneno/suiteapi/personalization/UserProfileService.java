/* Stand-in for the Torneno platform: users' profiles, read from platform-data.xml. */
package com.torneno.suiteapi.personalization;

import com.torneno.suiteapi.common.PlatformData;

import org.w3c.dom.Element;

public class UserProfileService {

  public UserProfile getUser(String username) {
    Element user = PlatformData.find("user", "username", username);
    if (user == null) {
      throw new IllegalArgumentException("no user " + username);
    }
    return new UserProfile(user, PlatformData.find("user-profile", "username", username));
  }
}
