/*
 * Renders each object as a JavaScript-style object literal. Its keys come from the token value's
 * properties, and each value is that key's template filled from the object.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.PropertiesUtil;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.security.util.StringSecurityUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GridDescriptorTokens extends TokenDisplay {
  private static final Logger LOG = Logger.getLogger(GridDescriptorTokens.class);
  
  @SuppressWarnings("rawtypes")
  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response, Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {
    try {
      StringBuffer[] buff = new StringBuffer[objects.length];
      Map m = PropertiesUtil.getPropertiesFromString(token.getValue());
      for (int i = 0; i < objects.length; i++) {
        // With two keys a row reads like {id:7,name:x}. Commas go only between entries, and no
        // quotes are added, so any quoting must come from the template.
        StringBuffer currentRow = new StringBuffer("{");
        // A fresh iterator for each object puts the entries of every row in the map's iteration
        // order.
        Iterator iter = m.keySet().iterator();
        while (iter.hasNext()) {
          String key = (String)iter.next();
          StringBuffer sb = new StringBuffer();
          ExpressionTokens.replaceAttributes(sb, objects[i], (String)m.get(key), request, bundle, ExpressionTokens.ENCODING_JS);
          String value = sb.toString();
          // Each value is JavaScript-escaped during expansion and then HTML-encoded as a whole,
          // template text included.
          value = StringSecurityUtils.encodeHtml(value);
          currentRow.append(key).append(":").append(value);
          if (iter.hasNext()) {
            currentRow.append(",");
          }
        }
        currentRow.append("}");
        buff[i] = currentRow;
      }
      return buff;
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
      throw new WebComponentException(e.getMessage());
    } 
  }
}
