/* Stand-in for the Torneno platform: resource bundle look-ups; a missing bundle or key gives ???key???. */
package com.torneno.util;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BundleUtils {

  private static final ResourceBundle EMPTY = new ListResourceBundle() {
    protected Object[][] getContents() {
      return new Object[0][];
    }
  };

  public static ResourceBundle getBundle(String baseName, Locale locale) {
    if (baseName == null) {
      return EMPTY;
    }
    try {
      return ResourceBundle.getBundle(baseName, locale == null ? Locale.getDefault() : locale);
    } catch (MissingResourceException e) {
      return EMPTY;
    }
  }

  public static String getText(ResourceBundle bundle, String key) {
    if (bundle == null || key == null || !bundle.containsKey(key)) {
      return "???" + key + "???";
    }
    return bundle.getString(key);
  }

  public static String getText(ResourceBundle bundle, String key, Object[] args) {
    return MessageFormat.format(getText(bundle, key), args);
  }

  public static String getText(Class c, Locale locale, String key) {
    return getText(getBundle("text.java." + c.getName(), locale), key);
  }

  /** The bundle that sits beside a configuration file: /a/b/c-config.xml gives a.b.c-config. */
  public static String getJspBundleName(String configPath) {
    String name = configPath.startsWith("/") ? configPath.substring(1) : configPath;
    int dot = name.lastIndexOf('.');
    if (dot > name.lastIndexOf('/')) {
      name = name.substring(0, dot);
    }
    return name.replace('/', '.');
  }
}
