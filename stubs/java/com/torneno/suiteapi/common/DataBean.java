/* Stand-in for the Torneno platform: base of the stand-in beans, each reading its values from one platform-data.xml element. */
package com.torneno.suiteapi.common;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public abstract class DataBean {

  private final Element _element;

  protected DataBean(Element element) {
    _element = element;
  }

  /** The element of that name and id (and type, unless null); any other id is an error, as on the platform. */
  public static Element element(String tag, Object id, String type) {
    for (Element e : PlatformData.elements(tag)) {
      if (e.getAttribute("id").equals(String.valueOf(id)) && (type == null || type.equals(e.getAttribute("type")))) {
        return e;
      }
    }
    throw new IllegalArgumentException("no " + (type == null ? tag : type) + " " + id);
  }

  /** The elements of that name whose attribute has that value. */
  public static List<Element> elements(String tag, String attribute, String value) {
    List<Element> result = new ArrayList<Element>();
    for (Element e : PlatformData.elements(tag)) {
      if (e.getAttribute(attribute).equals(value)) {
        result.add(e);
      }
    }
    return result;
  }

  protected String attr(String name) {
    return _element.getAttribute(name);
  }

  /** The attribute as a number; none (null) when the element has no such attribute. */
  protected Long longAttr(String name) {
    return attr(name).length() == 0 ? null : Long.valueOf(attr(name));
  }

  protected Timestamp timeAttr(String name) {
    return Timestamp.valueOf(attr(name));
  }

  public Long getId() {
    return longAttr("id");
  }

  public String getName() {
    return attr("name");
  }

  public String getDescription() {
    return attr("description");
  }
}
