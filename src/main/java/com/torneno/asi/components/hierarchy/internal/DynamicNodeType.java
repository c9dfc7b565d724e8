/*
 * Describes how one kind of hierarchy node is shown and linked: the Java class it matches, icons
 * with alt texts, link and script attributes, a builder name, a bundle name and a list of display
 * tokens. DynamicMenuType registers instances by their type and name. Tokens fall back to one
 * shared default expression token, the opened icon falls back to the closed one, and the mapping
 * id starts as "id"; other fields stay null or false until a setter fills them.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.torneno.asi.components.display.Token;
import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicNodeType implements Serializable {
   /**
    * Shared fallback that getTokens returns when no token has been added; built once in the static
    * block and never copied, so writing into the returned array changes it for every instance.
    */
   private static Token[] DEFAULT_DISPLAY = null;
      
   private String _name;
   private Class _type;
   private String _mappingId;
   
   private String _iconOpened;
   private String _iconClosed;
   
   private String _iconOpenedAlt;
   private String _iconClosedAlt;
   
   private String _bundleName;
   
   private String _className;
   
   public String getClassName() {
		return _className;
	}
	public void setClassName(String className_) {
		_className = className_;
	}
	private String _href;
   private boolean _backgroundAction;
   private String _onclick;
   private String _target;
   private String _paramId;
   private String _paramType;
   private String _customParamId;
   private String _onmouseover;

   private String _builder;
   
   private List _tokens = new ArrayList();
   
   
   static {
      // The single default token is named expr with the value {name}.
      Token t = new Token();
      t.setName("expr");
      t.setValue("{name}");
      DEFAULT_DISPLAY = new Token[] { t };
   }
   
   /**
    * The mapping id starts as "id", so getMappingId returns that until setMappingId replaces it.
    */
   public DynamicNodeType() {
      _mappingId = "id";
   }
   
   public void addToken(Token t_) {
      _tokens.add(t_);
   }

   /**
    * An empty list yields the shared default array; otherwise a fresh array is built on each call,
    * so changes to it do not reach the list.
    */
   public Token[] getTokens() {
      if (_tokens.size() == 0) {
         return DEFAULT_DISPLAY;
      }
      return (Token[])_tokens.toArray(new Token[_tokens.size()]);
   }

   /**
    * Arrays.asList wraps the given array in a fixed-size list backed by it, so addToken afterwards
    * throws UnsupportedOperationException and writes to the array show up in the tokens.
    */
   public void setTokens(Token[] tokens_) {
      _tokens = Arrays.asList(tokens_);
   }
   
   /**
    * Keeps the caller's list itself, not a copy, so changes made through either reference are
    * shared; getTokenList hands back that same live list.
    */
   protected void setTokenList(List l_) {
      _tokens = l_;
   }
   
   public String getBundleName() {
      return _bundleName;
   }

   public void setBundleName(String bundleName_) {
      _bundleName = bundleName_;
   }
   
   protected List getTokenList() {
      return _tokens;
   }

   /**
    * @return Returns the iconClosed.
    */
   public String getIconClosed() {
      return _iconClosed;
   }
   /**
    * @return Returns the iconOpened.
    */
   public String getIconOpened() {
      return _iconOpened;
   }
   /**
    * @return Returns the type.
    */
   public Class getType() {
      return _type;
   }
   /**
    * @param iconClosed_ The iconClosed to set.
    */
   public void setIconClosed(String iconClosed_) {
      // When no opened icon is set yet, the closed icon is copied into it. For example,
      // setIconClosed("a") alone gives opened "a", while setIconOpened("b") before or after keeps
      // "b". Calling setIconClosed again does not refresh an opened icon copied earlier.
      _iconClosed = iconClosed_;
      if (_iconOpened == null) {
         _iconOpened = _iconClosed;
      }
   }
   /**
    * @param iconOpened_ The iconOpened to set.
    */
   public void setIconOpened(String iconOpened_) {
      _iconOpened = iconOpened_;
   }
   /**
    * @param type_ The type to set.
    */
   public void setType(Class type_) {
      _type = type_;
   }
   /**
    * @return Returns the name.
    */
   public String getName() {
      return _name;
   }
   /**
    * @param name_ The name to set.
    */
   public void setName(String name_) {
      _name = name_;
   }
   /**
    * @return Returns the mappingId.
    */
   public String getMappingId() {
      return _mappingId;
   }
   /**
    * @param mappingId_ The mappingId to set.
    */
   public void setMappingId(String mappingId_) {
      _mappingId = mappingId_;
   }
   
   public String getHref() {
	   return _href;
   }
   
   public String getTarget() {
      return _target;
   }
   
   public void setHref(String href_) {
      _href = href_;
   }
   
   public void setTarget(String target_) {
	   _target = target_;
   }
   
   public String getParamId() {
      return _paramId;
   }
   public void setParamId(String paramId_) {
      this._paramId = paramId_;
   }
   public String getParamType() {
      return _paramType;
   }
   public void setParamType(String paramType_) {
      this._paramType = paramType_;
   }
   /**
    * @return Returns the iconClosedAlt.
    */
   public String getIconClosedAlt() {
      return _iconClosedAlt;
   }
   /**
    * @return Returns the iconOpenedAlt.
    */
   public String getIconOpenedAlt() {
      return _iconOpenedAlt;
   }
   /**
    * @param iconClosedAlt_ The iconClosedAlt to set.
    */
   public void setIconClosedAlt(String iconClosedAlt_) {
      _iconClosedAlt = iconClosedAlt_;
   }
   /**
    * @param iconOpenedAlt_ The iconOpenedAlt to set.
    */
   public void setIconOpenedAlt(String iconOpenedAlt_) {
      _iconOpenedAlt = iconOpenedAlt_;
   }
   /**
    * @return Returns the builder.
    */
   public String getBuilder() {
      return _builder;
   }
   /**
    * @param builder_ The builder to set.
    */
   public void setBuilder(String builder_) {
      _builder = builder_;
   }
   
   public String getCustomParamId() {
      return _customParamId;
   }
   
   public void setCustomParamId(String string_) {
      this._customParamId = string_;
   }
   
   public String getOnclick() {
      return _onclick;
   }
   
   public void setOnclick(String string_) {
      this._onclick = string_;
   }
   
   public String getOnmouseover() {
      return _onmouseover;
   }
   public void setOnmouseover(String string_) {
      this._onmouseover = string_;
   }
   
   public boolean getBackgroundAction() {
      return _backgroundAction;
   }
   
   public void setBackgroundAction(boolean backgroundAction_) {
      _backgroundAction = backgroundAction_;
   }
   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString() {
      // Lists only name, type and href, through Guava's toStringHelper.
      return Objects.toStringHelper(this)
      .add("name", getName())
      .add("type", getType())
      .add("href", getHref())
      .toString();
   }
}
