package com.torneno.example;

import com.torneno.suiteapi.common.SecurityEntry;

/** Example: a user or group in the older security editor, with one flag per role it holds. */
public class ExampleSecurityEntry extends SecurityEntry {

  /**
   * These are exposed as the bean properties admin, editor and viewer, one per role.
   */
  private boolean _admin;
  private boolean _editor;
  private boolean _viewer;

  public boolean isAdmin() {
    return _admin;
  }

  public void setAdmin(boolean admin) {
    _admin = admin;
  }

  public boolean isEditor() {
    return _editor;
  }

  public void setEditor(boolean editor) {
    _editor = editor;
  }

  public boolean isViewer() {
    return _viewer;
  }

  public void setViewer(boolean viewer) {
    _viewer = viewer;
  }
}
