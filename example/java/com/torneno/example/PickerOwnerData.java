/*
 * Collects the owner name of every example item into a sorted set and looks those users up through
 * the user service.
 */
package com.torneno.example;

import java.util.TreeSet;

import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.grid.GridListData;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ServiceLocator;

/**
 * Example: the users owning example items, in the order of their user names.
 */
public class PickerOwnerData extends GridListData {

  public Object[] getList(ServiceContext ctx, ActionForm form) throws WebComponentException {
    // The TreeSet drops duplicate owners and sorts the names, which fixes the order passed to
    // getUsers.
    TreeSet<String> owners = new TreeSet<String>();
    for (ExampleItem item : ExampleItem.all()) {
      owners.add(item.getOwner());
    }
    try {
      return ServiceLocator.getUserService(ctx).getUsers(owners.toArray(new String[owners.size()]));
    } catch (Exception e) {
      // Any lookup failure reaches the grid as a WebComponentException carrying only the message.
      throw new WebComponentException(e.getMessage());
    }
  }
}
