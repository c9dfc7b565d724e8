package com.torneno.asi.components.hierarchy;

import com.torneno.asi.components.common.WebComponentException;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * <p>Identifies a hierarchy node by its optional menu type, node type and node id.
 */
public class HierarchyId implements Serializable {
   private String _menuType;
   private String _nodeType;
   private String _nodeId;
   /**
    * Built lazily by toString and reset to null by every setter, so a changed part shows up in the
    * next toString.
    */
   private String _cachedId;
   /**
    * Separates the parts of the string form. With a menu type it is "menu___type___id", without
    * one "type___id". For example, "m", "t", "5" gives "m___t___5".
    */
   private static final String DELIMITER = "___";

   /**
    * <p>Creates a new instance of HierarchyId
    */
   public HierarchyId() {
   }
   
   /**
    * Constructor
    * @param menuType_ menu type
    * @param rootNodeType_ the name of the defined NODE_TYPE
    * @param rootNodeId_ the unique identifier for this object.
    */
   public HierarchyId(String menuType_, String rootNodeType_, String rootNodeId_) {
     _menuType = menuType_;
     _nodeType = rootNodeType_;
     _nodeId = rootNodeId_;
   }
   
   /**
    * Constructor
    * @param rootNodeType_ the name of the defined NODE_TYPE
    * @param rootNodeId_ the unique identifier for this object.
    */
   public HierarchyId(String rootNodeType_, String rootNodeId_) {
     _menuType = null;
     _nodeType = rootNodeType_;
     _nodeId = rootNodeId_;
   }

   /**
    * This constructs an instance of the HierarchyId given the
    * string representation.  The delimiter must be << ___ >>
    * @param string
    */
   public HierarchyId(String string) throws WebComponentException {
      // Each "___" becomes a newline so StringTokenizer can split on it. Empty tokens are dropped,
      // so "t______5" still yields two parts. A newline inside a part also splits it.
      StringTokenizer tokens = new StringTokenizer(string.replace(DELIMITER, "\n"), "\n");
      try {
         // Three parts are menu type, node type and id. Two parts leave the menu type null. Any
         // other count is rejected.
         if (tokens.countTokens() == 3) {
            _menuType = tokens.nextToken();
            _nodeType = tokens.nextToken();
            _nodeId = tokens.nextToken();
         } else if (tokens.countTokens() == 2){
            _menuType = null;
            _nodeType = tokens.nextToken();
            _nodeId = tokens.nextToken();
         } else {
           throw new WebComponentException("Invalid string to build a HierarchyInstanceId object.  String: " + string + " Must be delimited using the " + DELIMITER + " token.");
         }
      } catch (Exception e) {
         throw new WebComponentException("Invalid string to build a HierarchyInstanceId object. String: " + string + " Exception: " + e.getMessage());
      }
   }

   public String toString(){
     // A null part is appended as "null". The result is cached until a setter clears it.
     if (_cachedId == null) {
        StringBuilder sb = new StringBuilder();
        if (_menuType != null) {
          sb.append(_menuType).append(DELIMITER).append(_nodeType).append(DELIMITER).append(_nodeId);
        } else {
          sb.append(_nodeType).append(DELIMITER).append(_nodeId);
        }
        _cachedId = sb.toString();
     }
     return _cachedId;
   }

    public String getMenuType() {
      return _menuType;
    }

    public String getNodeId() {
      return _nodeId;
    }

    public String getNodeType() {
      return _nodeType;
    }

    public void setMenuType(String menuType_) {
      _menuType = menuType_;
      _cachedId = null;
    }

    public void setNodeId(String nodeId_) {
      _nodeId = nodeId_;
      _cachedId = null;
    }

    public void setNodeType(String nodeType_) {
      _nodeType = nodeType_;
      _cachedId = null;
    }

    /**
     * Equality and hashCode both use the string form, so they stay consistent. A null menu type
     * and a menu type set make different ids.
     */
    public boolean equals(Object o_) {
       if (o_ instanceof HierarchyId) {
          return toString().equals(o_.toString());
       }
       return false;
    }

    public int hashCode() {
       return toString().hashCode();
    }
}
