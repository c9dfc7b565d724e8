/* Stand-in for the Torneno platform: a user's profile, from its user and user-profile elements in platform-data.xml. */
package com.torneno.suiteapi.personalization;

import org.w3c.dom.Element;

public class UserProfile {

  private final Element _user;
  private final Element _profile;

  public UserProfile(Element user, Element profile) {
    _user = user;
    _profile = profile;
  }

  public String getFirstName() {
    return _user.getAttribute("first-name");
  }

  public String getLastName() {
    return _user.getAttribute("last-name");
  }

  public String getTitleName() {
    return _profile == null ? null : _profile.getAttribute("title");
  }

  public String getEmail() {
    return _profile == null ? null : _profile.getAttribute("email");
  }
}
