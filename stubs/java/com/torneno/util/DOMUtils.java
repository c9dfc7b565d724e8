/* Stand-in for the Torneno platform: null-safe DOM helpers. */
package com.torneno.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMUtils {

  public static Node[] getAllChildrenByName(Node parent, String name) {
    List<Node> result = new ArrayList<Node>();
    for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && name.equals(n.getNodeName())) {
        result.add(n);
      }
    }
    return result.toArray(new Node[result.size()]);
  }

  public static Node findFirstChildNamed(Node parent, String name) {
    Node[] children = getAllChildrenByName(parent, name);
    return children.length == 0 ? null : children[0];
  }

  public static Node findNextSiblingNamed(Node start, String name) {
    for (Node n = start == null ? null : start.getNextSibling(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && name.equals(n.getNodeName())) {
        return n;
      }
    }
    return null;
  }

  public static String findAttribute(Node node, String name) {
    if (!(node instanceof Element) || !((Element) node).hasAttribute(name)) {
      return null;
    }
    return ((Element) node).getAttribute(name);
  }

  public static Long findAttributeLong(Node node, String name) {
    String value = findAttribute(node, name);
    return value == null ? null : Long.valueOf(value.trim());
  }

  public static String getValue(Node node) {
    return node == null ? null : node.getTextContent();
  }

  /** Decodes the character and entity references of HTML or XML text. */
  public static String unescape(String s) {
    return StringEscapeUtils.unescapeHtml(s);
  }

  public static boolean getBooleanValue(Node node) {
    return Boolean.parseBoolean(getValue(node) == null ? null : getValue(node).trim());
  }
}
