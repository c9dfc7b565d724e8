package com.torneno.example;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.browse.BrowseForm;
import com.torneno.asi.components.grid.GridListData;
import com.torneno.services.ServiceContext;

/**
 * Example: the rows of the browse grid, the folders and then the items under one parent. The parent is the config
 * param parentId when the browse configuration passes one, else the browse form's root node id (a navigation
 * item's name or a folder id).
 */
public class ExampleFolderData extends GridListData {

  public Object[] getList(ServiceContext ctx, ActionForm actionForm) {
    // A parentId in the browse configuration takes precedence over the form's root node id.
    String parent = getConfigParamAsString("parentId", ((BrowseForm) actionForm).getRootNodeId());
    // The folders are added first and the items after them, so every folder row precedes every
    // item row.
    List<Object> rows = new ArrayList<Object>(ExampleFolder.children(parent));
    rows.addAll(ExampleFolderItem.in(parent));
    return rows.toArray();
  }
}
