/* Stand-in for the Torneno platform: the application's beans, one instance per class, made on first use. */
package com.torneno.common.config;

import com.torneno.suite.cfg.ConfigurationFactory;

public class ApplicationContextHolder {

  public static <T> T getBean(Class<T> c) {
    return ConfigurationFactory.getConfiguration(c);
  }
}
