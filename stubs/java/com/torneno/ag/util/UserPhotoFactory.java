/* Stand-in for the Torneno platform: users' photos, read from the user-profile elements of platform-data.xml. */
package com.torneno.ag.util;

import com.torneno.suiteapi.common.PlatformData;

import org.w3c.dom.Element;

public class UserPhotoFactory {

  public UserPhoto get(String username) {
    Element profile = PlatformData.find("user-profile", "username", username);
    String photo = profile == null ? "" : profile.getAttribute("photo");
    return new UserPhoto(photo.length() == 0 ? null : Long.valueOf(photo));
  }
}
