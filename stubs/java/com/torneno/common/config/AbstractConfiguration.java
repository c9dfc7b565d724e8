/* Stand-in for the Torneno platform: settings read from the properties file of a base name, with defaults. */
package com.torneno.common.config;

import java.io.InputStream;
import java.util.Properties;

public abstract class AbstractConfiguration {

  private final Properties _properties = new Properties();

  protected AbstractConfiguration(String baseName) {
    String path = "/" + baseName.replace('.', '/') + ".properties";
    try (InputStream in = getClass().getResourceAsStream(path)) {
      if (in != null) {
        _properties.load(in);
      }
    } catch (Exception e) {
      throw new IllegalStateException("cannot read " + path, e);
    }
  }

  /** The flag says whether the file is optional; a missing file gives the defaults either way. */
  protected AbstractConfiguration(String baseName, boolean optional) {
    this(baseName);
  }

  public String getString(String key, String dflt) {
    String v = _properties.getProperty(key);
    return v == null ? dflt : v.trim();
  }

  public int getInt(String key, int dflt) {
    String v = getString(key, null);
    return v == null ? dflt : Integer.parseInt(v);
  }
}
