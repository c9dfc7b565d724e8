/*
 * Renders one document name per input object. Names marked with the "##!" prefix are translated
 * through a resource bundle that is chosen by the file extension.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.PropertiesUtil;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.i18n.LocaleUtils;
import com.torneno.util.BundleUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class DocumentNameTokens extends TokenDisplay {
  private static Logger _log = Logger.getLogger(DocumentNameTokens.class);

  @SuppressWarnings("rawtypes")
  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response, Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {
    Map m = PropertiesUtil.getPropertiesFromString(token.getValue());
    Iterator iter = m.keySet().iterator();
    while (iter.hasNext()) {
      String key = (String) iter.next();
      m.put(key, "");
    }

    try {
      StringBuffer[] buff = new StringBuffer[objects.length];
      for (int i = 0; i < objects.length; i++) {
        // Placeholders in the token value are first filled from the object with HTML encoding. The
        // result is then read as properties, and only name and extension are used.
        String s = ExpressionTokens.replaceAttributes(objects[i],
            token.getValue(), request, bundle);
        Map props = PropertiesUtil.getPropertiesFromString(s);
        String ext = (String) props.get("extension");
        String name = (String) props.get("name");
        // For name "##!report" and extension pdf, the token definition's config map gives the
        // bundle name for pdf, and the text under key report in the request locale becomes the
        // name. When no bundle is mapped to the extension, the prefixed name is kept as it is.
        if (name != null && name.startsWith("##!")) {
          Map bundleNames = config.getTokenDefinition(token.getName()).getConfigMap();
          String bundleName = (String) bundleNames.get(ext);
          if (bundleName != null) {
            Locale currentLocale = LocaleUtils.getCurrentLocale(request);
            ResourceBundle nameBundle = BundleUtils.getBundle(bundleName, currentLocale);
            name = BundleUtils.getText(nameBundle,
              name.substring("##!".length()));
          }
        }
        buff[i] = new StringBuffer(name);
      }
      return buff;
    } catch (Exception e) {
      _log.error(e.getMessage(), e);
      throw new WebComponentException(e.getMessage());
    }
  }
}
