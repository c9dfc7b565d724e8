/*
 * Stand-in for the Torneno platform: gives one instance per configuration object.
 * config-objects.properties names, per object, its class and the XML files it is parsed from:
 *   name = class file1 file2 ...
 */
package com.torneno.common.config;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigObjectRepository {

  private static final Map<String, Object> _byName = new HashMap<String, Object>();
  private static final Properties _registry = new Properties();

  static {
    try (InputStream in = ConfigObjectRepository.class.getResourceAsStream("/config-objects.properties")) {
      _registry.load(in);
    } catch (Exception e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public static Object getConfigObject(Class c) {
    for (String name : _registry.stringPropertyNames()) {
      if (_registry.getProperty(name).trim().split("\\s+")[0].equals(c.getName())) {
        return getConfigObject(name);
      }
    }
    return getConfigObject(c.getName());
  }

  public static synchronized Object getConfigObject(String name) {
    Object o = _byName.get(name);
    if (o != null) {
      return o;
    }
    String[] entry = _registry.getProperty(name, name).trim().split("\\s+");
    try {
      ConfigObject co = (ConfigObject) Class.forName(entry[0]).newInstance();
      _byName.put(name, co);
      for (int i = 1; i < entry.length; i++) {
        InputStream in = ConfigObjectRepository.class.getResourceAsStream(entry[i]);
        if (in == null) {
          throw new IllegalStateException("missing configuration file " + entry[i]);
        }
        try {
          co.parse(in, entry[i]);
        } finally {
          in.close();
        }
      }
      co.finish();
      return co;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException("cannot load configuration " + name, e);
    }
  }
}
