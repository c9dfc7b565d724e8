/* Stand-in for the Torneno platform: a button of the portal's navigation bar. */
package com.torneno.suiteapi.portal;

public class NavigationButton {

  private Long _id;
  private String _name;
  private String _url;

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

  public String getUrl() {
    return _url;
  }

  public void setUrl(String url) {
    _url = url;
  }
}
