package com.torneno.example;

import com.torneno.asi.components.hierarchy.beans.GenericNode;

/** Example: a folder of the stand-in content, the data of a tree node (equal to any folder of the same id). */
public class ExampleTreeFolder extends GenericNode {

  /**
   * Both values may be null when they come from absent request parameters.
   */
  public ExampleTreeFolder(String id, String name) {
    setId(id);
    setName(name);
  }
}
