/*
 * Stand-in for the Torneno platform: the base of plug-in module descriptors. init reads the module's key and name
 * from its element and checks the validation rules; init, enabled and disabled hand on to the *Internal methods.
 */
package com.torneno.plugins;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.DOMWriter;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.util.validation.ValidationPattern;
import com.torneno.suiteapi.common.exceptions.AppianException;

public abstract class ExceptionHandlingModuleDescriptor<T> {

  private Plugin _plugin;
  private String _key;
  private String _name;

  public void init(Plugin plugin, Element element) throws AppianException {
    ValidationPattern pattern = new ValidationPattern();
    provideValidationRules(pattern);
    pattern.evaluate(element);
    initInternal(plugin, element);
  }

  public void enabled() throws AppianException {
    enabledInternal();
  }

  public void disabled() throws AppianException {
    disabledInternal();
  }

  protected void initInternal(Plugin plugin, Element element) throws AppianException {
    _plugin = plugin;
    _key = element.attributeValue("key");
    _name = element.attributeValue("name");
  }

  protected void enabledInternal() throws AppianException {
  }

  protected void disabledInternal() throws AppianException {
  }

  protected void provideValidationRules(ValidationPattern pattern) {
    pattern.rule(ValidationPattern.test("@key").withError("The key attribute must be specified"));
  }

  public abstract T getModule();

  public String getKey() {
    return _key;
  }

  public String getName() {
    return _name;
  }

  /** pluginKey:moduleKey */
  public String getCompleteKey() {
    return _plugin.getKey() + ":" + _key;
  }

  /** The element as a W3C DOM element (a copy). */
  protected org.w3c.dom.Node asNode(Element element) {
    try {
      return new DOMWriter().write(DocumentHelper.createDocument(element.createCopy())).getDocumentElement();
    } catch (Exception e) {
      throw new IllegalStateException("cannot convert the module element", e);
    }
  }
}
