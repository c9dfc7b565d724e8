package com.torneno.example;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.grid.GridListData;
import com.torneno.services.ServiceContext;

/**
 * Example: the example items whose property (config param "property") equals, or with "match" = "contains"
 * contains (ignoring case), the value of the picker's form property (config param "formProperty"): the node
 * or row clicked (nodeId) or the text searched for (name).
 */
public class PickerItemData extends GridListData {

  public Object[] getList(ServiceContext ctx, ActionForm form) throws WebComponentException {
    // formProperty names a property of the picker form such as nodeId or name. A null form yields
    // null and matches nothing.
    String wanted = (String) property(form, getConfigParamAsString("formProperty"));
    boolean contains = "contains".equals(getConfigParamAsString("match"));
    List<ExampleItem> items = new ArrayList<ExampleItem>();
    for (ExampleItem item : ExampleItem.all()) {
      String value = (String) property(item, getConfigParamAsString("property"));
      // An item without the value, or a form without one, never matches.
      if (value != null && wanted != null
          && (contains ? value.toLowerCase().contains(wanted.toLowerCase()) : value.equals(wanted))) {
        items.add(item);
      }
    }
    return items.toArray();
  }

  private static Object property(Object bean, String name) throws WebComponentException {
    try {
      // A null bean gives null instead of failing.
      return bean == null ? null : PropertyUtils.getProperty(bean, name);
    } catch (Exception e) {
      throw new WebComponentException("no property " + name + " on " + bean.getClass().getName());
    }
  }
}
