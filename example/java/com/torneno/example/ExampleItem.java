package com.torneno.example;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;

/** Example: an item of platform-data.xml (<example-item id name folder>), kept in a folder. */
public class ExampleItem {

  private final String _id;
  private final String _name;
  private final String _folder;

  ExampleItem(Element e) {
    _id = e.getAttribute("id");
    _name = e.getAttribute("name");
    _folder = e.getAttribute("folder");
  }

  public String getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  public String getFolder() {
    return _folder;
  }

  /** The items in the folder of that id. */
  public static List<ExampleItem> in(String folderId) {
    List<ExampleItem> result = new ArrayList<ExampleItem>();
    for (Element e : PlatformData.elements("example-item")) {
      if (e.getAttribute("folder").equals(folderId)) {
        result.add(new ExampleItem(e));
      }
    }
    return result;
  }
}
