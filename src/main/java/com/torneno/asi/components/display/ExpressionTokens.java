/*
 * Expands "{attribute}" placeholders in template text with values read from an object, and encodes
 * each value for HTML, JavaScript or a URL before appending it. replaceAttributes handles the
 * first unescaped placeholder, appends the text before it and the encoded value, then recurses on
 * the remaining text with the same object. getAttribute does the reading, either as a bean
 * property path through PropertyUtils or as bundle text for keys prefixed "##!". The other token
 * renderers in this package call these static methods.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.PropertiesUtil;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.suiteapi.common.LocaleString;
import com.torneno.suiteapi.process.XMLBuilderUtils;
import com.torneno.util.BundleUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public class ExpressionTokens extends TokenDisplay {
  private static final Logger LOG = Logger.getLogger(ExpressionTokens.class);
  public static final String TYPE_EXPRESSION = "expr";
  public static final String ENCODING_HTML = "html";
  public static final String ENCODING_JS = "javascript";
  public static final String ENCODING_URL = "url";
  
  
  /**
   * A null objects array yields an empty result. Otherwise each object gets its own buffer, filled
   * from the token value with HTML encoding.
   */
  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response, Object[] objects, Token token, ResourceBundle bundle, boolean style) throws WebComponentException {
    try {
      StringBuffer[] buff;
      if (objects != null) {
        buff = new StringBuffer[objects.length];
        for (int i = 0; i < objects.length; i++) {
          buff[i] = new StringBuffer(50);
          replaceAttributes(buff[i], objects[i], token.getValue(), request, bundle);
       }
      } else {
        buff = new StringBuffer[0];
      }
      return buff;
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
      throw new WebComponentException(e.getMessage());
    }
  }

  /**
   * Strips at most one leading '{' and one trailing '}', so "{a.b}" gives "a.b".
   */
  protected static String getAttributeName(String attr) {
    if (attr.charAt(0) == '{') {
      attr = attr.substring(1, attr.length());
    }
    if (attr.charAt(attr.length()-1) == '}') {
      attr = attr.substring(0, attr.length()-1);
    }
    return attr;
  }

  /**
   * Get the attribute from the object. Note: attr can be of the form stuff.more.morestuff
   */
  public static Object getAttribute(final Object object, final String attr, ResourceBundle bundle) throws WebComponentException {

    if (object == null)
      return null;

    if (attr == null)
      return object;

    String new_attr = getAttributeName(attr);
    
    if (new_attr == null)
      return object;

    try {
      // Together with getAttributeName, this removes up to two layers of braces, so "{{a}}"
      // resolves as "a".
      String attribute = new_attr;
      // Strip off {} symbols
      if (attribute.charAt(0) == '{') {
        attribute = attribute.substring(1, attribute.length());
      }
      if (attribute.charAt(attribute.length()-1) == '}') {
        attribute = attribute.substring(0, attribute.length()-1);
      }
      
      // A "##!" prefix marks a bundle key: "##!label.save" returns the text for label.save from
      // the given bundle and ignores the object. Any other name is read as a nested property path
      // such as owner.name.
      if (attribute.startsWith("##!")) {
        String key = attribute.substring(3);
        return BundleUtils.getText(bundle, key);
      } else {
        return PropertyUtils.getProperty(object, attribute);
      }

    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
      throw new WebComponentException(e.getMessage());
    }
  }
  
  
  public static String replaceAttributes(final Object object, final String text, final HttpServletRequest request, ResourceBundle bundle) throws WebComponentException {
    return replaceAttributes(object, text, request, bundle, ENCODING_HTML); 
  }
  
  public static String replaceAttributes(final Object object, final String text, final HttpServletRequest request, ResourceBundle bundle, String encoding) throws WebComponentException {
    if (text == null)
      return null;
    
    StringBuffer buffer = new StringBuffer();
    replaceAttributes(buffer, object, text, request, bundle, encoding);
    return buffer.toString();
  }
  

  
  /**
   * Each value of the parsed properties is taken as an attribute path and replaced in place by
   * what getAttribute reads from object. Putting to an existing key is not a structural change, so
   * the iteration can continue.
   */
  public static Map evaluateAttributes(final Object object, final String text, ResourceBundle bundle) throws WebComponentException {
    Map m = PropertiesUtil.getPropertiesFromString(text);
    Iterator i = m.keySet().iterator();
    while (i.hasNext()) {
      String key = (String)i.next();
      m.put(key, getAttribute(object, (String)m.get(key), bundle));
    }
    return m;
  }

  public static void replaceAttributes(final StringBuffer result, final Object object, 
      final String text, final HttpServletRequest request, ResourceBundle bundle) throws WebComponentException {
    replaceAttributes(result, object, text, request, bundle, ENCODING_HTML);
  }
  
  
  public static void replaceAttributes(final StringBuffer result, final Object object, 
      String text, final HttpServletRequest request, ResourceBundle bundle, String encoding) throws WebComponentException {
    if (text == null)
      return;

    int b = text.indexOf('{');

    // De-escape the '\'
    while (b > 0 && text.charAt(b - 1) == '\\') {
      // Dropping the backslash shifts the escaped '{' to index b-1, so searching again from b
      // skips it. In "a\{x} {n}" the brace at 2 is kept as text and b moves to index 5.
      text = text.substring(0, b - 1) + text.substring(b, text.length());
      b = text.indexOf('{', b);
    }

    int e = text.indexOf('}', b);
    // With no '{', or no '}' after it, the text has no placeholder left and is copied unchanged.
    if (b < 0 || e <= b) {
      result.append(text);
      return;
    }

    String first = text.substring(0, b);
    String last = text.substring(e + 1, text.length());
    String attribute = text.substring(b + 1, e);
    Object attributeVal = null;

    try {

      // Map objects are read by key. A dotted name such as user.name takes the map entry for user
      // and then reads its name property.
      if (object instanceof Map) {
        int periodIndex = attribute.indexOf('.');

        // Is this a "." dereferenced attribute such as us.setName?
        if (periodIndex > 0) {
          String firstAtt = attribute.substring(0, periodIndex);
          attributeVal = ((Map) object).get(firstAtt);
          attributeVal = PropertyUtils.getProperty(attributeVal,
              attribute.substring(periodIndex + 1, attribute.length()));
        } else {
          attributeVal = ((Map) object).get(attribute);
        }
      } else {
        attributeVal = getAttribute(object, attribute, bundle);

      }
    }
    catch (Exception e1) {
      // A failed lookup is logged with the object class, text and attribute. The placeholder then
      // renders as nothing, and the rest of the text is still processed.
      StringBuilder msg = new StringBuilder(String.valueOf(e1.getMessage()));
      if (object != null) {
        msg.append(" : Object is ").append(object.getClass().getName());
      } else {
        msg.append(" : Object is null");
      }
      msg.append(" : Text is ").append(text);
      msg.append(" : Attribute is ").append(attribute);
      LOG.error(msg, e1);
    }

    result.append(first);

    // Each array element is encoded and followed by a separator, including after the last element:
    // "&nbsp;" for HTML and a space otherwise.
    if (attributeVal instanceof Object[]) {
      Object[] attrArray = (Object[]) attributeVal;
      String space = " ";
      if (ENCODING_HTML.equals(encoding)) {
        space = "&nbsp;";
      }
      for (int j = 0; j < attrArray.length; j++) {
        String attrStringValue = String.valueOf(attrArray[j]);
        result.append(encodeValue(attrStringValue, encoding));
        result.append(space);
      }
    } else if (attributeVal instanceof LocaleString) {
      // A LocaleString value needs the request's session to pick the user's locale or the primary
      // value.
      HttpSession session = request.getSession();
      LocaleString lsobj = (LocaleString) attributeVal;
      String stringVal = lsobj.retrieveValueForUserLocaleOrPrimary(session);
      if(stringVal!=null){
        result.append(encodeValue(stringVal, encoding));
      }
    } else {
      // A null value drops the placeholder entirely and leaves only the surrounding text.
      if( attributeVal != null ) {
      String attrValue = String.valueOf(attributeVal);
        result.append(encodeValue(attrValue, encoding));      
    }
    }

    // Recurses on the text after the closing brace, once per placeholder.
    replaceAttributes(result, object, last, request, bundle, encoding);
  }
  
  
  /**
   * An encoding other than the three constants returns the value unchanged. A URL encoding failure
   * also leaves the value unchanged and is only logged.
   */
  private static String encodeValue(String value, String encoding) {
    String result = value;

    if (ENCODING_HTML.equals(encoding)) {
      StringBuffer buffer = new StringBuffer();
      XMLBuilderUtils.appendAsHtmlString(buffer, value);
      result = buffer.toString();

    } else if (ENCODING_JS.equals(encoding)) {
      result = StringSecurityUtils.escapeJavaScript(value);
      
    } else if (ENCODING_URL.equals(encoding)) {
      try {
        result = URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        LOG.error("UTF-8 encoding not available");
      }
    }

    return result;
  }

}
