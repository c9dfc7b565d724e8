package com.torneno.asi.components.grid;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Object that indicates if the column is sortable. This class is needed since the grid objects can have subclasses
 * but we want a model of a column to be stored in the session, thus making it difficult to rebuild.
 */
public class ColumnSortAttribute implements Serializable {

  /**
   * Maps a Class to the String[] of sort attributes; null values record classes that found no
   * match.
   */
  public Map _attributes = new HashMap();


  /**
   * Grabs the attribute that defines the ordering. We will do a search in the tree for the closest attribute to return
   * 
   * @param attributeClass
   * @return
   */
  public String[] getAttribute(Class attributeClass) {
    // A stored null reads the same as no entry, so an unresolved class is searched again on every
    // call.
    String[] attribute = (String[]) _attributes.get(attributeClass);

    if (attribute == null) {
      // this is a mapping to make sure that this subtree is explored upon further calls. So lets start at the
      // subclasses - if that tree is searched, we can safely look at the superclasses.
      Set entrySet = _attributes.entrySet();
      Map.Entry curr;
      Iterator iter = entrySet.iterator();

      // First pass looks for a registered class that is the requested class or one of its
      // subtypes. HashMap order is unspecified, so with several matches the winner is arbitrary.
      while (iter.hasNext() && attribute == null) {
        curr = (Map.Entry) iter.next();
        if (attributeClass.isAssignableFrom((Class) curr.getKey())) {
          attribute = (String[]) curr.getValue();
        }
      }
      iter = entrySet.iterator();
      // Only if no subtype matched, look for a registered supertype or interface.
      while (iter.hasNext() && attribute == null) {
        curr = (Map.Entry) iter.next();
        if (((Class) curr.getKey()).isAssignableFrom(attributeClass)) {
          attribute = (String[]) curr.getValue();
        }
      }

      // add this for future lookup (even if null is returned, it is sufficient)
      _attributes.put(attributeClass, attribute);
    }

    return attribute;
  }


  /**
   * Adds the attribute name that identifies the ordering column
   * 
   * @param attributeClass
   * @param attribute
   */
  public void addAttribute(Class attributeClass, String[] attribute) {
    _attributes.put(attributeClass, attribute);  
  }
}
