/* Stand-in for the Torneno platform: a portal path with the decorator its page is shown with. */
package com.torneno.ap2.common;

import com.torneno.asi.components.common.Decorators;

public class RelativeInternalURI {

  private final String _contextPath;
  private final String _path;
  private Decorators.Decorator _decorator;
  private boolean _addContextPath = true;

  public RelativeInternalURI(String contextPath, String path, Decorators.Decorator decorator) {
    _contextPath = contextPath;
    _path = path;
    _decorator = decorator;
  }

  public void addContextPath(boolean add) {
    _addContextPath = add;
  }

  public Decorators.Decorator getDecorator() {
    return _decorator;
  }

  public String toString() {
    return _addContextPath ? _contextPath + _path : _path;
  }
}
