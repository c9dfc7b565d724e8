package com.torneno.asi.components.display;

import com.torneno.asi.components.common.PropertiesUtil;
import com.torneno.asi.components.common.WebComponentException;

import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Like its parent, except that a null or empty attribute value is replaced by the "value" entry of
 * the token's configured definition.
 */
public class DefaultValueTokens extends ExpressionTokens {
  /**
   * <p>
   * Returns an array of StringBuffers of the objects in question at the attribute defined by the value attribute. Will
   * return the value property from the token configuration for any objects with a null or empty value.
   * </p>
   */
  @Override
  @SuppressWarnings("unchecked")
  public StringBuffer[] printResult(DisplayConfig displayConfig, HttpServletRequest req, HttpServletResponse resp,
      Object[] o, Token t, ResourceBundle resources, boolean previewMode) throws WebComponentException {
    StringBuffer[] buff = new StringBuffer[o.length];

    String collAttribute = t.getValue();

    // A token value with "=" after its first character is read as properties, and their "value"
    // entry names the attribute. A value starting with "=" is used as is.
    if (collAttribute.indexOf("=") > 0) {
      Map properties = PropertiesUtil.getPropertiesFromString(t.getValue());
      collAttribute = (String) properties.get("value");
    }
    for (int i = 0; i < o.length; i++) {

      Object val = getAttribute(o[i], collAttribute, resources);
      // A string of spaces is not empty and is printed as it is.
      if (val != null && !(val instanceof String && val.equals(""))
      // Null and empty string fall back to the configured value, so a grid can display
      // something specific for them, e.g. N/A
      ) {
        buff[i] = new StringBuffer(val.toString());
      } else {
        // The fallback comes from the token definition's config map, not from the token string,
        // and it must be a String for the cast below.
        val = displayConfig.getTokenDefinition(t.getName()).getConfigMap().get("value");
        
        buff[i] = new StringBuffer((String)val);
      }
    }
    return buff;
  }
}
