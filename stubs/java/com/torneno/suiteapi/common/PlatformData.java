/*
 * Stand-in for the Torneno platform: loads platform-data.xml, the one data file behind the in-memory services
 * (users, groups, content ...). Services read its elements and compute their answers from them.
 */
package com.torneno.suiteapi.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.services.ServiceContext;

public class PlatformData {

  private static final Element ROOT = load();

  private static Element load() {
    try (InputStream in = PlatformData.class.getResourceAsStream("/platform-data.xml")) {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    } catch (Exception e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public static Element getRoot() {
    return ROOT;
  }

  /** All elements of that name, in document order. */
  public static List<Element> elements(String tag) {
    List<Element> result = new ArrayList<Element>();
    NodeList nl = ROOT.getElementsByTagName(tag);
    for (int i = 0; i < nl.getLength(); i++) {
      result.add((Element) nl.item(i));
    }
    return result;
  }

  /** The first element of that name whose attribute has that value, or null. */
  public static Element find(String tag, String attribute, String value) {
    for (Element e : elements(tag)) {
      if (e.getAttribute(attribute).equals(value)) {
        return e;
      }
    }
    return null;
  }

  /** The next free id among the elements of that name. */
  public static synchronized Long nextId(String tag) {
    long max = 0;
    for (Element e : elements(tag)) {
      max = Math.max(max, Long.parseLong(e.getAttribute("id")));
    }
    return Long.valueOf(max + 1);
  }

  /** A new element of that name with those attributes (name, value, ...), added to the parent (ROOT for a top one). */
  public static Element add(Element parent, String tag, String... attributes) {
    Element e = ROOT.getOwnerDocument().createElement(tag);
    for (int i = 0; i < attributes.length; i += 2) {
      e.setAttribute(attributes[i], attributes[i + 1]);
    }
    parent.appendChild(e);
    return e;
  }

  public static ServiceContext getContext(String username) {
    Element user = find("user", "username", username);
    if (user == null) {
      throw new IllegalArgumentException("unknown user " + username);
    }
    return new ServiceContext(username, new Locale(user.getAttribute("language"), user.getAttribute("country")),
        TimeZone.getTimeZone(user.getAttribute("time-zone")), user.getAttribute("calendar"));
  }
}
