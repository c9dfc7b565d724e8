/*
 * Builds tree nodes for content elements of type folder, linked through their parent attribute.
 * buildCurrentNode wraps the element whose id is the key, and buildChildren wraps its subfolders.
 * Each node is flagged as expandable only when it has subfolders of its own, so node building
 * scans the content elements again for every node.
 */
package com.torneno.example;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

import com.torneno.asi.components.hierarchy.Node;
import com.torneno.asi.components.hierarchy.NodeBuilder;
import com.torneno.suiteapi.common.PlatformData;

/**
 * Example: builds tree nodes for the folders of the stand-in content; a folder's children are the folders whose
 * parent it is, at most results-limit of them.
 */
public class ExampleFolderBuilder extends NodeBuilder {

  public Node buildCurrentNode(HttpServlet servlet, HttpServletRequest request, String key) {
    Element folder = PlatformData.find("content", "id", key);
    return folder == null ? null : node(folder);
  }

  public Node[] buildChildren(HttpServlet servlet, HttpServletRequest request, String key) {
    List<Node> children = new ArrayList<Node>();
    for (Element folder : subfolders(key)) {
      // Later subfolders are skipped once the limit is reached, so with a limit of 2 and three
      // subfolders only the first two in document order become nodes.
      if (children.size() < getResultsLimit()) {
        children.add(node(folder));
      }
    }
    return children.toArray(new Node[children.size()]);
  }

  private static Node node(Element folder) {
    String id = folder.getAttribute("id");
    return new Node(new ExampleTreeFolder(id, folder.getAttribute("name")), !subfolders(id).isEmpty());
  }

  private static List<Element> subfolders(String id) {
    List<Element> result = new ArrayList<Element>();
    for (Element e : PlatformData.elements("content")) {
      // Putting the literal first means an element with no type attribute simply fails the test.
      if ("folder".equals(e.getAttribute("type")) && id.equals(e.getAttribute("parent"))) {
        result.add(e);
      }
    }
    return result;
  }
}
