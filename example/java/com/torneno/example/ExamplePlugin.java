package com.torneno.example;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import com.atlassian.plugin.Plugin;
import com.torneno.asi.enumerations.EnumerationConfig;
import com.torneno.asi.enumerations.EnumerationModuleDescriptor;
import com.torneno.common.config.ConfigObjectRepository;

/**
 * Example: a plug-in whose descriptor (/example-plugin.xml) declares an enumeration module. Enabling the plug-in
 * adds that enumeration to the enumeration configuration, disabling it removes it again.
 */
public class ExamplePlugin implements Plugin {

  /**
   * This is set only after init and enabled have both succeeded. A failed enable leaves it null,
   * so the next call tries again.
   */
  private static EnumerationModuleDescriptor _module;

  public String getKey() {
    return "com.torneno.example";
  }

  /**
   * The lock covers the null check, so concurrent callers register the module only once.
   */
  public static synchronized void enable() throws Exception {
    if (_module == null) {
      Element root = new SAXReader().read(ExamplePlugin.class.getResourceAsStream("/example-plugin.xml"))
          .getRootElement();
      EnumerationModuleDescriptor module = new EnumerationModuleDescriptor(
          (EnumerationConfig) ConfigObjectRepository.getConfigObject(EnumerationConfig.class));
      module.init(new ExamplePlugin(), root.element("enumeration"));
      module.enabled();
      _module = module;
    }
  }
}
