package com.torneno.example;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;

/** Example: an item of platform-data.xml (<example-folder-item id name folder>), kept in a folder. */
public class ExampleFolderItem {

  private final String _id;
  private final String _name;
  private final String _folder;

  /**
   * Missing attributes read as empty strings, so none of the three fields is null.
   */
  ExampleFolderItem(Element e) {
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
  public static List<ExampleFolderItem> in(String folderId) {
    List<ExampleFolderItem> result = new ArrayList<ExampleFolderItem>();
    for (Element e : PlatformData.elements("example-folder-item")) {
      // A null folderId matches no item and gives an empty list.
      if (e.getAttribute("folder").equals(folderId)) {
        result.add(new ExampleFolderItem(e));
      }
    }
    return result;
  }
}
