/*
 * Stand-in for the Torneno platform: fills JavaBeans from XML by their setters.
 * Attributes and child elements map to setX (hyphenated names in camel case, case ignored);
 * an array setter takes the children of its element, one new bean (or value) each;
 * a Map setter takes <entry key="" value=""/> children; a bean setter takes a new bean filled from the element;
 * text is converted to String, numbers, booleans and Class.
 */
package com.torneno.common.xml;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlBeanSerializer {

  public static void deserialize(String rootElementName, String xml, Object target) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Element root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    if (!rootElementName.equals(root.getNodeName())) {
      throw new IllegalArgumentException("expected <" + rootElementName + "> but found <" + root.getNodeName() + ">");
    }
    populateObject(target, root);
  }

  public static void populateObject(Object target, Node node) throws Exception {
    NamedNodeMap attributes = node.getAttributes();
    for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
      Node a = attributes.item(i);
      Method setter = findSetter(target.getClass(), a.getNodeName(), false);
      if (setter != null) {
        setter.invoke(target, convert(a.getNodeValue(), setter.getParameterTypes()[0]));
      }
    }
    for (Element child : childElements(node)) {
      Method setter = findSetter(target.getClass(), child.getNodeName(), !childElements(child).isEmpty());
      if (setter != null) {
        setter.invoke(target, valueOf(target, child, setter.getParameterTypes()[0]));
      }
    }
  }

  private static Object valueOf(Object owner, Element e, Class<?> type) throws Exception {
    if (type.isArray()) {
      List<Element> items = childElements(e);
      Object array = Array.newInstance(type.getComponentType(), items.size());
      for (int i = 0; i < items.size(); i++) {
        Array.set(array, i, valueOf(owner, items.get(i), type.getComponentType()));
      }
      return array;
    }
    if (Map.class.isAssignableFrom(type)) {
      Map<String, String> map = new HashMap<String, String>();
      for (Element entry : childElements(e)) {
        map.put(entry.getAttribute("key"), entry.getAttribute("value"));
      }
      return map;
    }
    if (isSimple(type)) {
      return convert(e.getTextContent().trim(), type);
    }
    Object bean = newBean(owner, type);
    populateObject(bean, e);
    return bean;
  }

  private static Object newBean(Object owner, Class<?> type) throws Exception {
    if (type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers())) {
      Constructor<?> c = type.getDeclaredConstructor(type.getEnclosingClass());
      c.setAccessible(true);
      return c.newInstance(owner);
    }
    Constructor<?> c = type.getDeclaredConstructor();
    c.setAccessible(true);
    return c.newInstance();
  }

  private static Method findSetter(Class<?> c, String xmlName, boolean complex) {
    String name = "set" + xmlName.replace("-", "").replace("_", "");
    Method found = null;
    for (Method m : c.getMethods()) {
      if (m.getParameterTypes().length == 1 && m.getName().equalsIgnoreCase(name)) {
        found = m;
        if (isSimple(m.getParameterTypes()[0]) != complex) {
          return m;
        }
      }
    }
    return found;
  }

  private static boolean isSimple(Class<?> type) {
    return type.isPrimitive() || type == String.class || type == Class.class || type == Object.class
        || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Character.class;
  }

  private static Object convert(String text, Class<?> type) throws Exception {
    if (type == String.class || type == Object.class) {
      return text;
    }
    if (type == Class.class) {
      return Class.forName(text.trim(), true, Thread.currentThread().getContextClassLoader());
    }
    if (type == int.class || type == Integer.class) {
      return Integer.valueOf(text.trim());
    }
    if (type == long.class || type == Long.class) {
      return Long.valueOf(text.trim());
    }
    if (type == boolean.class || type == Boolean.class) {
      return Boolean.valueOf(text.trim());
    }
    if (type == double.class || type == Double.class) {
      return Double.valueOf(text.trim());
    }
    if (type == char.class || type == Character.class) {
      return Character.valueOf(text.charAt(0));
    }
    throw new IllegalArgumentException("cannot convert '" + text + "' to " + type.getName());
  }

  private static List<Element> childElements(Node node) {
    List<Element> result = new ArrayList<Element>();
    NodeList nl = node.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      if (nl.item(i) instanceof Element) {
        result.add((Element) nl.item(i));
      }
    }
    return result;
  }
}
