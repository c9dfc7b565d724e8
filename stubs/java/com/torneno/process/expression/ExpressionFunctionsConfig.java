/*
 * Stand-in for the Torneno platform: the expression functions by category, read from platform-data.xml as
 * <function-category name> with <function name description description_de ...> children (description_<language>
 * where a language has its own text).
 */
package com.torneno.process.expression;

import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.common.config.ConfigObject;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.expression.FunctionCategory;

public class ExpressionFunctionsConfig extends ConfigObject {

  /** The category in the locale's language; null for an unknown category. */
  public FunctionCategory getLocalizedExpressionFunctions(Locale locale, String category) {
    Element c = PlatformData.find("function-category", "name", category);
    if (c == null) {
      return null;
    }
    NodeList nl = c.getElementsByTagName("function");
    FunctionCategory.Function[] functions = new FunctionCategory.Function[nl.getLength()];
    for (int i = 0; i < functions.length; i++) {
      Element f = (Element) nl.item(i);
      String localized = f.getAttribute("description_" + locale.getLanguage());
      functions[i] = new FunctionCategory.Function(f.getAttribute("name"),
          localized.length() > 0 ? localized : f.getAttribute("description"));
    }
    return new FunctionCategory(category, functions);
  }
}
