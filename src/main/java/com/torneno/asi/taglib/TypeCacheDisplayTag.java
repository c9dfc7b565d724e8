/*
 * Looks up a display string for an object id in a nested cache map and stores it as a page
 * attribute named by var. doEndTag evaluates the four attributes and derives an id and an integer
 * type key from the value. It then takes the inner map for that type from the cache and reads the
 * entry by string id, falling back to a Long key. Any exception during the lookup is logged and
 * the page continues.
 */
package com.torneno.asi.taglib;

import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.ObjectTypeMapping;

import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

public class TypeCacheDisplayTag extends ExpressionBodyTagSupport {
  private static final long serialVersionUID = 1L;
  private static final Logger _log = Logger.getLogger(TypeCacheDisplayTag.class);
  
  /**
   * Attributes that evaluateExpressions resolves into _expressionValues; type is requested as
   * Integer, but doEndTag still parses it through toString.
   */
  private static final TagProperty[] TAG_ATTRIBUTES = {
    new TagProperty("value",             Object.class),
    new TagProperty("type",              Integer.class),
    new TagProperty("cache",             Object.class),
    new TagProperty("var",               String.class)
  };
  
  private String _value;
  private String _type;
  private String _cache;
  private String _var;
  
  public TypeCacheDisplayTag() {
    release();
  }
  
  @Override
  public void evaluateExpressions() {
    super.evaluateExpressions();
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, TAG_ATTRIBUTES, _expressionValues);
  }

  public int doEndTag() throws JspException {
    try {
      evaluateExpressions();
      
      // Stays empty when the value is null, is of an unhandled class, or has no inner map for its
      // type. It becomes null when an inner map exists but neither key matches.
      String displayValue = "";
      Object value = getExpressionValue("value");
      String id = null;
      Integer type = null;
      if (value != null) {
        if (value instanceof LocalObject) {
          // A numeric id wins; the string id is used only when getId returns null.
          Long longId = ((LocalObject)value).getId();
          if (longId != null) {
            id = longId.toString();
          } else {
            id = ((LocalObject)value).getStringId();
          }
          type = ((LocalObject)value).getType();
          // map object types to the cache's group and user keys
          if (type.equals(ObjectTypeMapping.TYPE_GROUP)) 
            type = new Integer(5);
          else if (type.equals(ObjectTypeMapping.TYPE_USER))
            type = new Integer(4);
        } else if (value instanceof String) {
          id = (String)value;
          // For String and Long values the key comes from the type attribute. If that attribute is
          // null, the toString call throws, the exception is logged below and no page attribute is
          // set.
          type = new Integer(getExpressionValue("type").toString());
        } else if (value instanceof Long) {
          id = value.toString();
          type = new Integer(getExpressionValue("type").toString());
        }

        if (type != null) {
          Map cache = (Map)getExpressionValue("cache");
          Map m = (Map)cache.get(type);
          if (m != null) {
            displayValue = ((String)m.get(id));
            // Inner maps may be keyed by Long rather than String. For example, id "42" misses
            // m.get("42"), passes isDigits and is retried as m.get(42L).
            if (displayValue == null && NumberUtils.isDigits(id)) {
              Long long_id = new Long(id);
              displayValue = ((String)m.get(long_id));
            }
          }
        }
      }

      String var = getExpressionValueString("var");
      pageContext.setAttribute(var, displayValue);
    } catch (Exception e) {
      _log.error(e,e);
    }

    return EVAL_PAGE;
  }

  public String getVar() {
    return _var;
  }

  public void setVar(String var) {
    _var = var;
  }

  public String getType() {
    return _type;
  }

  public void setType(String type) {
    _type = type;
  }

  public String getCache() {
    return _cache;
  }

  public void setCache(String cache) {
    _cache = cache;
  }

  public String getValue() {
    return _value;
  }

  public void setValue(String value) {
    _value = value;
  }
 
}
