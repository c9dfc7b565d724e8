/* Stand-in for the Torneno platform: one configuration instance per class. */
package com.torneno.suite.cfg;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationFactory {

  private static final Map<Class<?>, Object> _configurations = new HashMap<Class<?>, Object>();

  public static synchronized <T> T getConfiguration(Class<T> c) {
    Object o = _configurations.get(c);
    if (o == null) {
      try {
        o = c.newInstance();
      } catch (Exception e) {
        throw new IllegalStateException("cannot create " + c.getName(), e);
      }
      _configurations.put(c, o);
    }
    return c.cast(o);
  }
}
