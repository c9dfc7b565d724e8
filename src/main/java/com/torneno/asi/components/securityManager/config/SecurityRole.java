/*
 * Holds one configured role's id, name, display name and its deny, disable and default flags, all
 * set through setters. The id is what gets stored in role maps, while the name serves as the grid
 * column label and as the bundle key for localization.
 */
package com.torneno.asi.components.securityManager.config;

import com.torneno.util.BundleUtils;

import java.util.Locale;
import java.util.ResourceBundle;

public class SecurityRole {

  private String _id;
  private String _name;
  private String _displayName;
  private boolean _disable;
  private boolean _deny;
  private boolean _default;

  public boolean isDeny() {
    return _deny;
  }

  public void setDeny(boolean _deny) {
    this._deny = _deny;
  }

  public boolean isDisable() {
    return _disable;
  }

  public void setDisable(boolean _disable) {
    this._disable = _disable;
  }

  public String getId() {
    return _id;
  }

  public void setId(String _id) {
    this._id = _id;
  }

  public String getName() {
    return _name;
  }

  public void setName(String _name) {
    this._name = _name;
  }

  /**
   * Localize the role name
   */
  public String getLocalizedName(String bundlePath_, Locale locale_) {
    // The key is the name field, not the display name, looked up in the bundle for the given path
    // and locale.
    ResourceBundle b = BundleUtils.getBundle(bundlePath_, locale_);
    return BundleUtils.getText(b, getName());
  }

  public boolean isDefault() {
    return _default;
  }

  public void setDefault(boolean _default) {
    this._default = _default;
  }

  public String getDisplayName() {
    return _displayName;
  }

  public void setDisplayName(String displayName_) {
    _displayName = displayName_;
  }

}
