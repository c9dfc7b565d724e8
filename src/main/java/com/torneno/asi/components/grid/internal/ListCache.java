package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.grid.ColumnSortAttribute;
import com.torneno.suiteapi.common.ResultPage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * This class manages a cached array of objects and returns each "page" of the
 * array.
 */
final class ListCache
{
  
  /**
   * Never null after construction; it holds the rows in the order given, and sorting always works
   * on a copy so this order is kept.
   */
  private List _originalList = null;  // contain the original list of Java objects
  
  /**
   * Constructor.
   * 
   * @param defaultList_ original list of Java objects accessed by this context, 
   *    can be null.
   * @throws WebComponentException 
   */
  public ListCache(Object[] defaultList_) throws WebComponentException
  {
    // the default list is null
    if(defaultList_ == null)
      _originalList =  new ArrayList();
    else
    {
      // we have a default list of java objects
      _originalList =  new ArrayList(defaultList_.length);
      // The list holds the same element references as the array, in the same order.
      for (int i = 0; i < defaultList_.length; i++)
        _originalList.add(i, defaultList_[i]);
    }
  }

  /**
   * Method to get a page of rows, used for paging.
   * 
   * @param l_ the list to take the page from
   * @param startPos_ the relative position of the current cached list
   * @param batchSize_ the size of the page to retrieve
   * @return the "page" of objects
   */
  private ResultPage getPage(List l_, int startPos_, int batchSize_) 
  {
    // The page is cut short at the end of the list: with 25 rows, start 20 and batch 10, it holds
    // 5 rows. A start at or past the end gives an empty page.
    List subset = new ArrayList(batchSize_);
    for (int i = 0; i < batchSize_ && startPos_+i < l_.size(); i++)
      subset.add(i, l_.get(startPos_+i));

    // Wrap it in a resultpage so it's easier for the client
    ResultPage page = new ResultPage();
    page.setResults(subset.toArray());
    // Available items is the size of the whole list, not of this page, so the toolbar can count
    // pages.
    page.setAvailableItems(l_.size());

    return page;
  }
  
  /**
   * Method to get a page of rows
   * 
   * @param startPos_ the relative position of the current cached list
   * @param batchSize_ the size of the page to retrieve
   * @return the page
   */
  public ResultPage getPage(int startPos_, int batchSize_) 
  {
    return getPage(_originalList, startPos_, batchSize_);
  }

  /**
   * Method to get a page of rows, used for paging and sorting.
   * 
   * @param sortAttribute_ Attributes to sort by
   * @param ascending_     Flag to sort ascending or descending
   * @param startPos_      Index of the current position
   * @param batchSize_     Page to retrieve (page size)
   * @param classSortOrder_ ordering of classes
   * @return               Object array of results
   */
  public ResultPage getPage(ColumnSortAttribute sortAttribute_,
                           boolean ascending_,
                           int startPos_,
                           int batchSize_,
                           Map classSortOrder_)
  {
    List l = getList(sortAttribute_, ascending_, classSortOrder_);

    return getPage(l, startPos_, batchSize_);
  }

  /**
   * Returns the original list, or a sorted copy of it when a sort attribute is given.
   */
  private List getList(ColumnSortAttribute sortAttribute_, boolean ascending_, Map classSortOrder_)
  {
    // With no sort attribute the cached list itself is paged, in its original order.
    if (sortAttribute_ == null)
    {
        return _originalList;
    }
    // The sort is redone on every call; no sorted result is kept between requests.
    return sort(sortAttribute_, ascending_, classSortOrder_);
  }

  /**
   * Returns a copy of the original list sorted by the attribute and, if given, by class order.
   */
  private List sort(ColumnSortAttribute sortAttribute_, boolean ascending_, Map classSortOrder_)
  {
    // Make a copy so we don't screw with the original list...
    //
    List copy = new ArrayList(_originalList.size());

    for (ListIterator si = _originalList.listIterator(); si.hasNext();)
    {
        copy.add(si.next());
    }

    // Sort list
    Collections.sort(copy, new AttributeComparator(sortAttribute_, ascending_));

    // The class sort runs second. Collections.sort is stable, so rows of the same class keep their
    // attribute order. A map with only one entry would not change the order, so it is skipped.
    if((classSortOrder_ != null) && (classSortOrder_.size() > 1))
    {
      Collections.sort(copy, new ClassComparator(classSortOrder_));
    }
    
    return copy;
  }

  /**
   * Orders rows by the Integer mapped to their exact runtime class. Classes not in the map go
   * after all mapped ones, and subclasses are not matched through their parent.
   */
  private static class ClassComparator implements Comparator
  {
    private Map _order;
    public ClassComparator(Map order_)
    {
      _order = order_;
    }

    public int compare(Object o1_, Object o2_)
    {
      Integer i1 = (Integer) _order.get(o1_.getClass());
      Integer i2 = (Integer) _order.get(o2_.getClass());
      
      if(i1 == null && i2 == null)
      {
        return 0;
      }
      if(i1 == null)
      {
        return 1;
      }
      if(i2 == null)
      {
        return -1;
      }
      
      return i1.compareTo(i2);
    }
  }
  /**
   * Class to compare a sort attribute of two rows. 
   */

  private static class AttributeComparator implements java.util.Comparator {
    private static Logger _log =
      Logger.getLogger(AttributeComparator.class);

    private ColumnSortAttribute _attribute;
    private boolean _ascending;

    public AttributeComparator(ColumnSortAttribute attribute_,
                               boolean ascending_) {
      _attribute = attribute_;
      _ascending = ascending_;
    }

    /**
     * Null or unreadable attribute sets sort first when ascending and last when descending.
     * Strings are compared case-insensitively by upper-casing both. Any other failure is logged
     * and treated as equal, so the sort still finishes.
     */
    public int compare(Object o1_, Object o2_) {

      Comparable[] attribute1 = null;
      Comparable[] attribute2 = null;
      int x = 0;

      try {
        try {
          attribute1 = getComparableAttributes(o1_);
        } catch (Exception e) {
          // attributes that cannot be read are treated as null
        }
        try {
          attribute2 = getComparableAttributes(o2_);
        } catch (Exception e) {
          // attributes that cannot be read are treated as null
        }
        
        if (attribute1 == null && attribute2 == null) {
          return 0;
        } else if (attribute1 == null) {
          return (_ascending) ? -1 : 1;
        } else if (attribute2 == null) {
          return (_ascending) ? 1 : -1;
        } else {
          // Attributes are compared in order, and the first one that differs decides.
          for (int i = 0; i < attribute1.length; i++) {
            // Handle null values
            if (attribute1[i] == null && attribute2[i] == null) {
              return 0;
            } else if (attribute1[i] == null) {
              return (_ascending) ? -1 : 1;
            } else if (attribute2[i] == null) {
              return (_ascending) ? 1 : -1;
            } else if (attribute1[i] instanceof String && attribute2[i] instanceof String) {
              // Convert to uppercase for String values
              String s1 = ((String)attribute1[i]).toUpperCase();
              String s2 = ((String)attribute2[i]).toUpperCase();
              x = s1.compareTo(s2);
            } else {
              // Compare comparable objects
              x = attribute1[i].compareTo(attribute2[i]);
            }

            if (x != 0) {
              // in descending order only a difference in the last attribute is reversed
              if (!_ascending && i >= attribute1.length - 1)
                return -x;
              return x;
            }
          }

          return 0;
        }
      } catch (Exception e) {
        _log.error(e.getMessage(), e);

        return 0;
      }
    }

    /**
     * The property names are looked up per row class, so rows of different classes can be sorted
     * by different properties.
     */
    private Comparable[] getComparableAttributes(Object object_)
      throws IllegalAccessException,
             InvocationTargetException,
             NoSuchMethodException {
      String[] attr = _attribute.getAttribute(object_.getClass());
      int length = attr.length;
      Comparable[] attributes = new Comparable[length];

      for (int i = 0; i < length; i++) {
        // Patch to allow arrays of strings to be sorted
        Object o = PropertyUtils.getProperty(object_, attr[i]);
        // Array values are joined into one string for comparison: {"b","a"} becomes "ba". A value
        // that is neither an array nor Comparable throws here, and the whole row is then treated
        // as null.
        if (o != null && o.getClass().isArray()) {
          StringBuilder sb = new StringBuilder();
          // Only object arrays pass this cast; a primitive array throws, and the row is treated as
          // null.
          Object[] arrayComponent = (Object[]) o;
          int l = (arrayComponent != null) ? arrayComponent.length : 0;
          for (int j = 0; j < l; j++)
            sb.append(arrayComponent[j]);
          attributes[i] = sb.toString();
        } else {
          attributes[i] = (Comparable)PropertyUtils.getProperty(object_, attr[i]);
        }
      }

      return attributes;
    }
  }
}
