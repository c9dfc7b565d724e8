package com.torneno.asi.components.display;

import com.torneno.asi.components.common.PropertiesUtil;
import com.torneno.asi.components.common.WebComponentException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Token type <code>input</code>: an <code>&lt;input&gt;</code> built from the token's <code>k=v</code> list, e.g.
 * <code>type=checkbox,name=ids,value={id},checked={selected}</code>. Each value has its <code>{attr}</code> parts
 * filled from the row and HTML-encoded; <code>checked</code>, <code>disabled</code> and <code>readonly</code> are
 * written only when their value is <code>true</code>.
 */
public class InputTokens extends ExpressionTokens {

  /**
   * Matched case-sensitively, so "Checked" is written as an ordinary attribute.
   */
  private static final List<String> BOOLEAN_ATTRIBUTES = Arrays.asList("checked", "disabled", "readonly");

  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response,
      Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {
    Map<String, String> attributes = PropertiesUtil.getPropertiesFromString(token.getValue());
    StringBuffer[] buff = new StringBuffer[objects.length];
    for (int i = 0; i < objects.length; i++) {
      buff[i] = new StringBuffer("<input");
      for (Map.Entry<String, String> a : attributes.entrySet()) {
        String value = replaceAttributes(objects[i], a.getValue(), request, bundle);
        // Other attributes are always written, even when the filled value is empty.
        if (!BOOLEAN_ATTRIBUTES.contains(a.getKey())) {
          buff[i].append(' ').append(a.getKey()).append("=\"").append(value).append('"');
        } else if ("true".equals(value)) {
          buff[i].append(' ').append(a.getKey()).append("=\"").append(a.getKey()).append('"');
        }
      }
      buff[i].append(">");
    }
    return buff;
  }
}
