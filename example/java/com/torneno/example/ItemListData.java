package com.torneno.example;

import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.grid.GridListData;
import com.torneno.services.ServiceContext;

/**
 * Example: the whole list of example items; the grid sorts and pages it.
 */
public class ItemListData extends GridListData {

  public Object[] getList(ServiceContext ctx, ActionForm form) {
    // The list is neither sorted nor paged here, so the grid receives the items in the data file's
    // order.
    return ExampleItem.all().toArray();
  }
}
