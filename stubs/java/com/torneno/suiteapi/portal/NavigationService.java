/* Stand-in for the Torneno platform: the navigation bar, kept as <navigation-button id name url> and <navigation-menu id name>. */
package com.torneno.suiteapi.portal;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;

public class NavigationService {

  /** Saves the names and links of existing buttons; an unknown id saves nothing. */
  public void updateNavigationButtons(NavigationButton[] buttons) {
    Element[] found = find("navigation-button", buttons.length, i -> buttons[i].getId());
    for (int i = 0; i < buttons.length; i++) {
      found[i].setAttribute("name", buttons[i].getName());
      found[i].setAttribute("url", buttons[i].getUrl());
    }
  }

  public void updateNavigationMenus(NavigationMenu[] menus) {
    Element[] found = find("navigation-menu", menus.length, i -> menus[i].getId());
    for (int i = 0; i < menus.length; i++) {
      found[i].setAttribute("name", menus[i].getName());
    }
  }

  private static Element[] find(String tag, int count, java.util.function.IntFunction<Long> id) {
    Element[] found = new Element[count];
    for (int i = 0; i < count; i++) {
      found[i] = PlatformData.find(tag, "id", String.valueOf(id.apply(i)));
      if (found[i] == null) {
        throw new IllegalArgumentException("No " + tag + " has the id " + id.apply(i));
      }
    }
    return found;
  }
}
