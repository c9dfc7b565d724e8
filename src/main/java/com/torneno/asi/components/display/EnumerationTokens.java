/*
 * Renders one enumerated value per object, mapping the attribute's string form to a display label
 * from the token definition's config map.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class EnumerationTokens extends TokenDisplay {
  private static Logger _log = Logger.getLogger(EnumerationTokens.class);


  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response, Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {
    try {
      StringBuffer[] buff = new StringBuffer[objects.length];
      for (int i = 0; i < objects.length; i++) {
        String key = ExpressionTokens.getAttribute(objects[i], token.getValue(), bundle).toString();
        String val = config.getTokenDefinition(token.getName()).getConfigMap().get(key);
        // A value with no mapped label falls back to the raw key, so key 3 with no entry for "3"
        // prints 3.
        if (val == null) {
          buff[i] = new StringBuffer(key);
        } else {
        buff[i] = new StringBuffer(val);
      }
      }
      return buff;
    } catch (Exception e) {
      _log.error(e.getMessage(), e);
      throw new WebComponentException(e.getMessage());
    }
  }
}
