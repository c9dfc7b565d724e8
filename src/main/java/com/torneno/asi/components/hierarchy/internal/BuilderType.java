package com.torneno.asi.components.hierarchy.internal;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuilderType implements Serializable {
   private String _name;
   private Class _type;
   private String _builderConfigName;
   private String _builderConfigValue;
   private Map _builderConfigParams = new HashMap();

   /**
    * @return Returns the type.
    */
   public Class getType() {
      return _type;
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
      // Set once only. Later calls are ignored while a name exists.
      if (_name == null) {
         _name = name_;
      }
   }
   /**
    * @return Returns the builderConfigParams.
    */
   public Map getBuilderConfigParams() {
      return _builderConfigParams;
   }
   /**
    * @param builderConfigParams_ The builderConfigParams to set.
    */
   public void setBuilderConfigParams(Map builderConfigParams_) {
      // Replaces the map outright. Pairs added later go into the new map.
      _builderConfigParams = builderConfigParams_;
   }
   /**
    * @param builderConfigName_ The builderConfigName to set.
    */
   public void setBuilderConfigName(String builderConfigName_) {
      this._builderConfigName = builderConfigName_;
      addConfigParam();
   }
   /**
    * @param builderConfigValue_ The builderConfigValue to set.
    */
   public void setBuilderConfigValue(String builderConfigValue_) {
      this._builderConfigValue = builderConfigValue_;
      addConfigParam();
   }
   /**
    * Name and value arrive through separate setters, in either order. The pair is stored once both
    * are present. Both are then reset so the next pair starts fresh. For example, name "a" then
    * value "1" stores a=1.
    */
   private void addConfigParam() {
      if (_builderConfigValue != null && _builderConfigName != null) {
         _builderConfigParams.put(_builderConfigName, _builderConfigValue);
         _builderConfigValue = null;
         _builderConfigName = null;
      }
   }
   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   public String toString() {
      return Objects.toStringHelper(this)
      .add("name", getName())
      .add("type", getType())
      .toString();
   }
}
