package com.torneno.example;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;
import org.w3c.dom.Element;

import com.torneno.asi.components.grid.GridListData;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.PlatformData;

/**
 * Example: the items of the example folders whose name contains the text of the search form (case ignored);
 * the grid pages them.
 */
public class ItemSearchData extends GridListData {

  public Object[] getList(ServiceContext ctx, ActionForm form) {
    String text = ((ItemSearchForm) form).getName();
    // A null or blank search becomes empty text, which every name contains, so every item is
    // listed.
    text = text == null ? "" : text.trim().toLowerCase();
    List<ExampleFolderItem> found = new ArrayList<ExampleFolderItem>();
    for (Element e : PlatformData.elements("example-folder-item")) {
      // Both sides are lowercased in the default locale.
      if (e.getAttribute("name").toLowerCase().contains(text)) {
        found.add(new ExampleFolderItem(e));
      }
    }
    return found.toArray();
  }
}
