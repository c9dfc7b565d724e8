package com.torneno.asi.components.display;

import com.torneno.asi.components.common.PropertiesUtil;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.i18n.LocaleUtils;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.util.BundleUtils;

import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Token type <code>image_tag</code>: an <code>&lt;img&gt;</code> from the token's list
 * <code>src=/path/icon.gif,alt=key,useTextBundle=true,altBundle=bundle.name</code>. A <code>src</code> starting with
 * <code>/</code> gets the context path. <code>src</code> and <code>alt</code> have their <code>{attr}</code> parts
 * filled from the row; with <code>useTextBundle=true</code> the alt text is the text of the <code>alt</code> key in
 * <code>altBundle</code> (or in the bundle handed in when there is none).
 */
public class ImageTagTokens extends ExpressionTokens {

  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response,
      Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {
    Map<String, String> props = PropertiesUtil.getPropertiesFromString(token.getValue());
    String altBundle = props.get("altBundle");
    // A named altBundle is loaded for the request's current locale; otherwise the bundle handed in
    // is used.
    ResourceBundle altTexts = altBundle == null ? bundle
        : BundleUtils.getBundle(altBundle, LocaleUtils.getCurrentLocale(request));
    StringBuffer[] buff = new StringBuffer[objects.length];
    for (int i = 0; i < objects.length; i++) {
      String src = replaceAttributes(objects[i], props.get("src"), request, bundle);
      // With useTextBundle=true, the filled alt is a key: its text is looked up in altTexts and
      // HTML-encoded. Otherwise the filled alt is written as replaceAttributes returns it.
      String alt = "true".equals(props.get("useTextBundle"))
          ? StringSecurityUtils.encodeHtml(BundleUtils.getText(altTexts,
              replaceAttributes(objects[i], props.get("alt"), request, bundle, null)))
          : replaceAttributes(objects[i], props.get("alt"), request, bundle);
      buff[i] = new StringBuffer("<img src=\"");
      // Only a src starting with "/" gets the context path. For example, with context "/portal",
      // "/img/a.gif" becomes "/portal/img/a.gif".
      if (src != null && src.startsWith("/")) {
        buff[i].append(request.getContextPath());
      }
      // A null alt is written as alt="".
      buff[i].append(src).append("\" alt=\"").append(alt == null ? "" : alt).append("\" border=\"0\">");
    }
    return buff;
  }
}
