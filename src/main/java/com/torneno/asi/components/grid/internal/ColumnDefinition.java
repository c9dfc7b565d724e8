package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.common.DOMAttribute;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.grid.ColumnSortAttribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColumnDefinition implements Serializable {
  private String _textAlign;
  private String _displayName;
  private boolean _sortable;
  /**
   * Keyed by type and holds the last definition added for each type.
   */
  private Map _cellDefinitions = new HashMap();
  /**
   * Keeps every added definition in insertion order, including ones the map has replaced; this
   * order drives the fallback lookup.
   */
  private ArrayList _orderedCellDefinitions = new ArrayList();
  /**
   * Filled from the cell definitions by GridConfig.updateSortAttributes.
   */
  private ColumnSortAttribute _sortAttribute = new ColumnSortAttribute();
  private String _width;
  
  // Header tokens of the column
  private List _tokens = new ArrayList();

  private List _domAttributes = new ArrayList();
  private String _icon;

  public ColumnDefinition() {}
  public Token[] getTokens() { return (Token[]) _tokens.toArray(new Token[_tokens.size()]); }
  public void setTokens(List tokens_) { _tokens = tokens_; }
  public void addToken(Token token_) { _tokens.add(token_); }
  public String getDisplayName() { return _displayName; }
  public boolean getSortable() { return _sortable; }
  public void setDisplayName(String displayName_) { _displayName = displayName_; }  
  public void setSortable(boolean b_) {_sortable = b_; }
  /**
   * Add a CellDefinition object to this ColumnDefinition. New
   * CellDefinitions can replace existing CellDefinitions if the
   * new CellDefinition represents the same type as an existing CellDefinition.
   * 
   * @param d_
   */
  public void addCellDefinition(CellDefinition d_) {
    // Both collections are updated: the map entry for this type is replaced, but the list keeps
    // the earlier definition as well.
    _cellDefinitions.put(d_.getType(), d_);
    _orderedCellDefinitions.add(d_);
  }
  
  /**
   * Retrieve a CellDefinition from this ColumnDefinition. If no exact match
   * exists, the first CellDefinition whose type is assignable from the given
   * type is returned; if none exists, null is returned.
   * 
   * @param type_
   */
  public CellDefinition getCellDefinition(Class type_) {
    // An exact type match wins over any supertype match.
    CellDefinition rd = (CellDefinition) _cellDefinitions.get(type_);
    
    if(rd == null) {
      // The first definition whose type is a superclass or interface of type_ wins, so more
      // specific types must be added before general ones.
      Iterator iter = _orderedCellDefinitions.iterator();
      while(iter.hasNext() && rd == null) {
        rd = (CellDefinition)iter.next();
        if(!rd.getType().isAssignableFrom(type_)) {
          rd = null;
        }
      }
    }
    return rd;
  }
  
  /**
   * Returns the live map rather than a copy.
   */
  public Map getCellDefinitions() { return _cellDefinitions; }
  
  /**
   * Returns the live list rather than a copy; this includes definitions the map has replaced.
   */
  public List getCellDefinitionsList(){
    return _orderedCellDefinitions;
  }
  
  public ColumnSortAttribute getColumnSortAttribute() { return _sortAttribute; }
  public void addSortAttribute(Class class_, String[] attribute_) {
  _sortAttribute.addAttribute(class_, attribute_);
  }
  public String getWidth() { return _width; }
  public void setWidth(String string_) { _width = string_; }
  
  public String getTextAlign() { return _textAlign; }
  public void setTextAlign(String textAlign_) { _textAlign = textAlign_; }
 
  public List getDomAttributes() { 
    return _domAttributes; 
  }

  public void addDOMAttribute(DOMAttribute jsEvent_){ 
    _domAttributes.add(jsEvent_); 
  }
  
  public String getIcon() { return _icon; }
  public void setIcon(String icon_) { _icon = icon_; }
  /**
  * 
  * @return true if this column definition is associated with a single type of value.
  * This will always be true if only one cell definition is associated with it.
  */
  public boolean containsOnlyHomogenousRowObjectTypes() {
    // Counts distinct types, so two definitions of the same type still count as one.
    return _cellDefinitions.keySet().size() == 1;
  }
  
}
