/*
 * Abstract serializable base holding an id and a name, with equality and hash code taken from the
 * id alone.
 */
package com.torneno.asi.components.hierarchy.beans;

import java.io.Serializable;

public abstract class GenericNode implements Serializable{    
  private String _id;
  private String _name;
  
  public String getId() {
    return _id;
  }
  public void setId(String id_) {
    this._id = id_;
  }
  public String getName() {
    return _name;
  }
  public void setName(String name_) {
    this._name = name_;
  }
  
  /**
   * Any two GenericNode objects, even of different subclasses, are equal when their ids are equal
   * or both null; names are ignored.
   */
  public boolean equals(Object o) {
     if (o instanceof GenericNode) {
        GenericNode gn = (GenericNode) o;
        
        if(gn.getId() == null && getId() == null) {
          return true;
        } else if(gn.getId() == null) {
          return false;
        } else {
           return gn.getId().equals(getId());
        }
     }
     return false;
  }
  public int hashCode() {
     return (getId() == null) ? 0 : getId().hashCode();
  }
}
