/* Stand-in for the Torneno platform: a configuration bean that may name a parent bean to inherit from. */
package com.torneno.common.config;

import java.util.Map;

public abstract class ConfigBeanInheritance {

  private String _name;
  private String _extends;
  private boolean _resolved;

  public String getName() {
    return _name;
  }

  public void setName(String name_) {
    _name = name_;
  }

  public void setExtends(String extends_) {
    _extends = extends_;
  }

  public abstract void populateFromParent(ConfigBeanInheritance parent_);

  /** Fills what this bean leaves empty from its parent, after the parent has been resolved itself. */
  public void resolveInheritance(Map beansByName_) {
    if (_resolved) {
      return;
    }
    _resolved = true;
    if (_extends != null && _extends.length() > 0) {
      ConfigBeanInheritance parent = (ConfigBeanInheritance) beansByName_.get(_extends);
      if (parent == null) {
        throw new IllegalStateException(_name + " extends unknown " + _extends);
      }
      parent.resolveInheritance(beansByName_);
      populateFromParent(parent);
    }
  }
}
