/* Stand-in for the Torneno platform: the message bundle of each plug-in class, the one beside the class. */
package com.torneno.common.struts;

import com.torneno.common.config.ConfigObject;

public class BundleConfig extends ConfigObject {

  public String getBundle(Class pluginClass) {
    return "text.java." + pluginClass.getName();
  }
}
