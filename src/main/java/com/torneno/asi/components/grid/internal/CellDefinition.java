package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.display.Token;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Object representing cell definition for a single column of the grid object.
 * The grid object can contain many columns; each of which may contain differing 
 * types. The definition for each type of data will be held by a CellDefinition
 * object.
 * 
 */
public class CellDefinition implements Serializable{
  private Class _type = null;
  
  private String style = null;
  
  public String getStyle() {
    return style;
  }
  public void setStyle(String style_) {
    this.style = style_;
  }
  
  
  /**
   * A cell may contain one sortAttribute or a comma separated list of sort
   * attributes.
   */
  private String _attribute = null;
  
  private List _tokens = new ArrayList();
  
  public CellDefinition() {}
  
  /**
   * Builds a new array on each call, so changing the returned array leaves the token list
   * untouched.
   */
  public Token[] getTokens() { return (Token[]) _tokens.toArray(new Token[_tokens.size()]); }
  /**
   * Keeps the caller's list itself, so later addToken calls change that list too.
   */
  public void setTokens(List tokens_) { _tokens = tokens_; }
  /**
   * Copied into an ArrayList because Arrays.asList has a fixed size and would reject addToken.
   */
  public void setTokens(Token[] tokens_) {_tokens = new ArrayList(Arrays.asList(tokens_)); }
  public void addToken(Token token_) { _tokens.add(token_); }
  public void addToken(int index, Token token_) { _tokens.add(index, token_); }
  
  /**
   * Return the type that this CellDefinition represents.
   */
  public Class getType() { return _type; }
  
  /**
   * Set the type that this CellDefinition represents.
   * 
   * @param class_
   */
  public void setType(Class class_) { _type = class_; }
  
  /**
   * Get the attribute that this CellDefinition represents.
   */
  public String getSortAttribute() { return _attribute; }
  
  /**
   * Return the sort attributes for this cell. Sort attributes are stored
   * as a single comma-separated string. Tokenize on ','
   * 
   * @return - A String array of sort attributes for the contents of this cell.
   */
  public String[] getSortAttributes() {
    if (_attribute == null) {
      return new String[0];
    }
    // StringTokenizer drops empty tokens and keeps spaces: "a,,b" gives {"a", "b"}, "a, b" gives
    // {"a", " b"}, and "" gives an empty array.
    StringTokenizer tokenizer = new StringTokenizer(_attribute, ",");
    ArrayList list = new ArrayList();
    while (tokenizer.hasMoreTokens()) {
      list.add(tokenizer.nextToken());
    }
    return (String[]) list.toArray(new String[list.size()]);
  }
  
  /**
   * Set the attribute that this CellDefinition represents.
   * 
   * @param sortAttribute_
   */
  public void setSortAttribute(String sortAttribute_) { _attribute = sortAttribute_; }
  
  /**
   * Override Object.equals method for CellDefinition comparison. If the two
   * CellDefinition objects represent the same class type, then they will be considered to
   * be equal.
   * 
   * @param o - Any object.
   * @return - True if the two objects are both CellDefinitions, and they represent the same class type. 
   *           False otherwise.
   */
  public boolean equals(Object o) {
    if (o instanceof CellDefinition) {
      CellDefinition cd = (CellDefinition) o;
      return (cd._type.equals(_type));
    }
    return false;
  }
  
  /**
   * Override Object.hashCode method. Equal cell definitions represent the same class type.
   */
  public int hashCode() {
    // Hashes on _type only, to match equals; a null type hashes to 0.
    return (_type == null) ? 0 : _type.hashCode();
  }
}
