/* Stand-in for the Torneno platform: a menu of the portal's navigation bar. */
package com.torneno.suiteapi.portal;

public class NavigationMenu {

  private Long _id;
  private String _name;

  public Long getId() {
    return _id;
  }

  public void setId(Long id) {
    _id = id;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    _name = name;
  }
}
