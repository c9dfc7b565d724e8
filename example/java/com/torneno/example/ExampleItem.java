package com.torneno.example;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;

/**
 * Example: one row of the example grids, read from the stand-in data's example-item elements.
 */
public class ExampleItem implements Serializable {

  private final Long _id;
  private final String _name;
  private final String _owner;
  private final String _created;

  private ExampleItem(Element e) {
    // A missing or non-numeric id throws NumberFormatException, so one bad element makes all()
    // fail.
    _id = Long.valueOf(e.getAttribute("id"));
    // Only name can be null. In an ascending sort, unnamed items come first.
    _name = e.hasAttribute("name") ? e.getAttribute("name") : null;
    _owner = e.getAttribute("owner");
    _created = e.getAttribute("created");
  }

  /** Every example item, in the data file's order. */
  public static List<ExampleItem> all() {
    // A new list is built on every call, so callers may sort it in place.
    List<ExampleItem> items = new ArrayList<ExampleItem>();
    for (Element e : PlatformData.elements("example-item")) {
      items.add(new ExampleItem(e));
    }
    return items;
  }

  public Long getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  public String getOwner() {
    return _owner;
  }

  public String getCreated() {
    return _created;
  }
}
