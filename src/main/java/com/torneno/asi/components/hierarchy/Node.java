/*
 * Serializable pair of an arbitrary data object and a flag telling whether the node has children.
 */
package com.torneno.asi.components.hierarchy;

import java.io.Serializable;

public class Node implements Serializable {

   private Object _data;

   private boolean _hasChildren;

   public Node(Object data_, boolean hasChildren_) {
      _data = data_;
      _hasChildren = hasChildren_;
   }

   /**
    * Defaults the children flag to true until setHasChildren changes it.
    */
   public Node(Object data_) {
      this(data_, true);
   }

   public Object getData() {
      return _data;
   }

   public boolean getHasChildren() {
      return _hasChildren;
   }
   
   public void setHasChildren(boolean val_) {
      _hasChildren = val_;
   }
}
