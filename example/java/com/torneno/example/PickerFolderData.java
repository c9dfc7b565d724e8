package com.torneno.example;

import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.grid.GridListData;
import com.torneno.asi.components.hierarchy.Node;
import com.torneno.asi.components.picker.PickerForm;
import com.torneno.services.ServiceContext;

/**
 * Example: the subfolders of the folder a picker's form names (nodeId: the tree node or the row clicked), as the
 * example node builder builds them.
 */
public class PickerFolderData extends GridListData {

  public Object[] getList(ServiceContext ctx, ActionForm form) {
    // Servlet and request are passed as null, and buildChildren uses neither.
    Node[] children = new ExampleFolderBuilder().buildChildren(null, null, ((PickerForm) form).getNodeId());
    Object[] folders = new Object[children.length];
    for (int i = 0; i < children.length; i++) {
      // The rows are the nodes' data, not the nodes themselves.
      folders[i] = children[i].getData();
    }
    return folders;
  }
}
