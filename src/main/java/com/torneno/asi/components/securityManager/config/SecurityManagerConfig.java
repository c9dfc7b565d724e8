/*
 * Reads an XML resource into named SecurityManagerConfiguration objects and serves them by name.
 * parse walks the securityManagerConfig children of the securityManagerConfigs element, fills each
 * configuration from its node with XmlBeanSerializer, stamps on the bundle path taken from the
 * resource path, and stores it under its own name, so lookups read what parse has filled in.
 */
package com.torneno.asi.components.securityManager.config;

import com.torneno.common.config.ConfigObject;
import com.torneno.common.xml.XmlBeanSerializer;
import com.torneno.util.BundleUtils;
import com.torneno.util.DOMUtils;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class SecurityManagerConfig extends ConfigObject {

  /**
   * Keyed by configuration name, so a later entry with the same name replaces an earlier one, and
   * repeated parse calls add to this one map.
   */
  private final Map<String, SecurityManagerConfiguration> configs;

  public SecurityManagerConfig() {
    configs = new HashMap<String, SecurityManagerConfiguration>();
  }

  public void parse(InputStream resource, String path) throws Exception {
    DOMParser parser = new DOMParser();
    // do not resolve external entities or DTDs
    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    String textBundleBasePath = BundleUtils.getJspBundleName(path);
    parser.parse(new InputSource(resource));
    Document doc = parser.getDocument();

    Node[] topLevel = DOMUtils.getAllChildrenByName(doc, "securityManagerConfigs");
    // A document with no securityManagerConfigs element adds nothing, and only the first such
    // element is read.
    if (topLevel.length > 0) {
      Node[] securityManagers = DOMUtils.getAllChildrenByName(topLevel[0], "securityManagerConfig");
      for (int i = 0; i < securityManagers.length; i++) {
        SecurityManagerConfiguration smc = new SecurityManagerConfiguration();
        XmlBeanSerializer.populateObject(smc, securityManagers[i]);
        smc.setBundlePath(textBundleBasePath);
        this.configs.put(smc.getName(), smc);
      }
    }
  }

  /**
   * Returns null for a name that no parsed entry carried.
   */
  public SecurityManagerConfiguration getSecurityConfiguration(String objectType) {
    return configs.get(objectType);
  }

  Collection<SecurityManagerConfiguration> getConfigurations() {
    return Collections.unmodifiableCollection(configs.values());
  }

}
