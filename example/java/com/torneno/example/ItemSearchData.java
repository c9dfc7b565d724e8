package com.torneno.example;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.grid.GridListData;
import com.torneno.services.ServiceContext;

/**
 * Example: the example items whose name contains the text of the search form (case ignored); the grid pages them.
 */
public class ItemSearchData extends GridListData {

  public Object[] getList(ServiceContext ctx, ActionForm form) {
    String text = ((ItemSearchForm) form).getName();
    text = text == null ? "" : text.trim().toLowerCase();
    List<ExampleItem> found = new ArrayList<ExampleItem>();
    for (ExampleItem item : ExampleItem.all()) {
      if (item.getName() != null && item.getName().toLowerCase().contains(text)) {
        found.add(item);
      }
    }
    return found.toArray();
  }
}
