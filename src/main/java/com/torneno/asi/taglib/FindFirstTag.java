/*
 * Finds the first non-null element of the "items" collection whose runtime class equals the "type"
 * class, or simply the first non-null element when no type is given, and stores it in "var" within
 * "scope". Arrays are accepted as well, since getExpressionValueCollection turns them into a list.
 * The variable is set to null before the search, so with null items or no match it ends up null,
 * and the body is always skipped.
 */
package com.torneno.asi.taglib;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.tiles.util.TagUtils;

public class FindFirstTag extends ExpressionBodyTagSupport
{

  private static final TagProperty[] FIND_FIRST_ATTRIBUTES =
  {
      new TagProperty("var",   String.class),
      new TagProperty("items", Collection.class),
      new TagProperty("scope", String.class),
      new TagProperty("type",  Class.class),
  };

  private String _var;
  /**
   * Defaults to "page", and release restores that default.
   */
  private String _scope = "page";
  private String _items;
  private String _type;

  public void evaluateExpressions() {

    _expressionValues = TaglibUtil.getExpressionValues(this, this.pageContext, FIND_FIRST_ATTRIBUTES, _expressionValues);
  }


   public int doStartTag() throws JspException
   {
     evaluateExpressions();

     String var = getExpressionValueString("var");
     Collection items = getExpressionValueCollection("items");
     String scope = getExpressionValueString("scope");
     Class type = getExpressionValueClass("type");

     // Setting null first means a value left from an earlier use does not remain when nothing is
     // found.
     TagUtils.setAttribute(pageContext, var, null, scope);
     if (items == null)
       return SKIP_BODY;

     Iterator i = items.iterator();
     while (i.hasNext())
     {
       Object o = i.next();
       // The match uses equals on the class, so subclasses do not count: for items [null, "a", 5],
       // type Integer gives 5, and no type gives "a".
       if (o != null && (type == null || o.getClass().equals(type)))
       {
         TagUtils.setAttribute(pageContext, var, o, scope);
         break;
       }
     }

     return SKIP_BODY;
   }

   public void release()
   {
     super.release();
     _var = null;
     _scope = "page";
     _items = null;
     _type = null;
   }

  public String getItems() {
    return _items;
  }

  public void setItems(String items) {
    _items = items;
  }

  public String getType() {
    return _type;
  }

  public void setType(String type) {
    _type = type;
  }

  public String getVar() {
    return _var;
  }

  public void setVar(String var) {
    _var = var;
  }

  public String getScope() {
    return _scope;
  }

  public void setScope(String scope) {
    _scope = scope;
  }

 }
