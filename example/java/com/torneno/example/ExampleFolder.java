package com.torneno.example;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;

/**
 * Example: a folder of platform-data.xml (<example-folder id name parent>). A top folder's parent is the name of
 * the browse navigation item it sits under; any other folder's parent is a folder id.
 */
public class ExampleFolder {

  private final String _id;
  private final String _name;
  private final String _parent;

  /**
   * A missing attribute reads as an empty string, so no field is ever null.
   */
  ExampleFolder(Element e) {
    _id = e.getAttribute("id");
    _name = e.getAttribute("name");
    _parent = e.getAttribute("parent");
  }

  public String getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  public String getParent() {
    return _parent;
  }

  /** The folder of that id, or null. */
  public static ExampleFolder get(String id) {
    Element e = PlatformData.find("example-folder", "id", id);
    return e == null ? null : new ExampleFolder(e);
  }

  /** The folders whose parent is that folder id or navigation item. */
  public static List<ExampleFolder> children(String parent) {
    List<ExampleFolder> result = new ArrayList<ExampleFolder>();
    for (Element e : PlatformData.elements("example-folder")) {
      // A null parent matches no folder and gives an empty list, since equals(null) is false.
      if (e.getAttribute("parent").equals(parent)) {
        result.add(new ExampleFolder(e));
      }
    }
    return result;
  }
}
