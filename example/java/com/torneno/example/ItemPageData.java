/*
 * Serves one page of example items, optionally sorted by the grid's chosen column. The full list
 * is read, sorted by the first property the sort attribute maps to, and then cut to the requested
 * window. The total count is reported so the grid can page.
 */
package com.torneno.example;

import java.util.Comparator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForm;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.grid.ColumnSortAttribute;
import com.torneno.asi.components.grid.GridPageData;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ResultPage;

/**
 * Example: one sorted page of example items at a time. The grid passes its "ascending" flag as the fourth argument.
 */
public class ItemPageData extends GridPageData {

  public ResultPage getPage(ServiceContext ctx, ActionForm form, ColumnSortAttribute sortAttr, boolean ascending,
      int startIndex, int batchSize) throws WebComponentException {
    List<ExampleItem> items = ExampleItem.all();
    // Without a sort attribute, or with one mapping to no properties, the items stay in data-file
    // order.
    String[] properties = sortAttr == null ? null : sortAttr.getAttribute(ExampleItem.class);
    if (properties != null && properties.length > 0) {
      // Only the first property is used. nullsFirst puts items with no name first when ascending,
      // and reversing puts them last.
      Comparator<ExampleItem> c = Comparator.comparing(i -> property(i, properties[0]),
          Comparator.nullsFirst(Comparator.naturalOrder()));
      items.sort(ascending ? c : c.reversed());
    }
    ResultPage page = new ResultPage();
    // Both ends are clamped to the list size. With 10 items, start 8 and batch 5 this gives items
    // 8 and 9, and start 12 gives an empty page.
    page.setResults(items.subList(Math.min(startIndex, items.size()),
        Math.min(startIndex + batchSize, items.size())).toArray());
    page.setAvailableItems(items.size());
    return page;
  }

  private static Comparable property(ExampleItem item, String name) {
    try {
      // A missing or non-Comparable property, including a ClassCastException from the cast, ends
      // as IllegalArgumentException.
      return (Comparable) PropertyUtils.getProperty(item, name);
    } catch (Exception e) {
      throw new IllegalArgumentException("no sortable property " + name, e);
    }
  }
}
