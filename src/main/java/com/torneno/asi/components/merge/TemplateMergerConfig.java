package com.torneno.asi.components.merge;

import com.torneno.common.config.ConfigObject;
import com.torneno.common.xml.XmlBeanSerializer;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class manages the configuration of different type of TemplateMerger
 * objects. TemplateMergers subclasses may be thought of as implementation types
 * of objects (not necessarily classes, but conceptually so) which process
 * "keys" in a specific type of file, and substitute those "keys" with given
 * values.
 * 
 * There are times that an application using TemplateMergers would like to have
 * the abstraction of "configuration" where "configuration" is a set of
 * TemplateMerger objects keyed by a file type, extension or other selector from
 * that "configuration".
 * 
 * The XML construction of a configuration file might look like this :
 * 
 * <merge-configuration default="default">   <template-mergers>     <template-merger name="openoffice-merger">       <properties>         <property name="startDelimiter" value="{" />         <property name="endDelimiter" value="}" />       </properties>
 * 
 * <type>com.torneno.asi.components.merge.impl.OpenOfficeMerger</type>     </template-merger>     <template-merger name="pdf-merger">       <properties>         <property name="startDelimiter" value="<<" />         <property name="endDelimiter" value=">>" />       </properties>       
 * <type>com.torneno.asi.components.merge.impl.PdfMerger</type>   
 *   </template-merger>     <template-merger name="text-merger">       <properties>         <property name="startDelimiter" value="[" />         <property name="endDelimiter" value="]" />       </properties>       
 * <type>com.torneno.asi.components.merge.impl.TextMerger</type>     </template-merger>   </template-mergers>   <configs>     <config name="default" default="text-merger">       <mappings>         <mapping extension="xls" merger-name="openoffice-merger"/>         <mapping extension="doc" merger-name="openoffice-merger"/>         <mapping extension="pdf" merger-name="pdf-merger"/>       </mappings>     </config>     <config name="another-config" default="openoffice-merger">       <mappings>         <mapping extension="xls" merger-name="openoffice-merger"/>         <mapping extension="doc" merger-name="openoffice-merger"/>         <mapping extension="pdf" merger-name="pdf-merger"/>       </mappings>     </config>   </configs> </merge-configuration>
 * 
 * 1) template-mergers may be thought of as keyed, or mapped, to some file
 * extension (any {@link String} that would be meaningful to the calling
 * class). 2) a config block which is composed of config's (named sets of
 * mappings, and default keys) to their attached template-merger objects. A
 * caller may load multiple merge configurations. 3) + 4) a configuration can
 * specify options for the TemplateMerger objects (via the properties element).
 * There is a default property setting for each type.
 * 
 */
public class TemplateMergerConfig extends ConfigObject {
  private final static String       LOG_NAME                    = TemplateMergerConfig.class
                                                                    .getName();
  private final static Logger       LOG                         = Logger
                                                                    .getLogger(LOG_NAME);

  /**
   * A private Object sentinel, so it can never equal a String config name or extension. It marks
   * the default config in the root maps and each config's default merger in the inner maps.
   */
  private final static Object       DEFAULT_KEY                 = new Object();
  /**
   * Maps config name to extension to merger class. DEFAULT_KEY may appear at both levels.
   */
  private Map<String, Map<String, Class<?>>> _configToTypeToMergerClass = new HashMap<String, Map<String, Class<?>>>();

  /**
   * Same shape as the class map, but each leaf is the property map built from that merger's
   * properties element.
   */
  private Map<String, Map<String, Map<String, String>>> _configToTypeToDefaultPropertyMap = new HashMap<String, Map<String, Map<String, String>>>();

  private String                    _defaultConfig;

  /**
   * Maps config name to the merger name in the config's default attribute.
   */
  private Map<String, String>       _configToDefaultExtension   = new HashMap<String, String>();

  /**
   * Bean filled by XmlBeanSerializer. Its build methods flatten it into the nested lookup maps of
   * the enclosing class.
   */
  public static class Deserializer {
    private String           _defaultConfig;

    private Merger[]         _mergers;

    private Config[]         _configs;

    private Map              _nameToMerger;

    /**
     * Selects which leaf buildNestedMaps stores for each extension.
     */
    private static final int CLASS      = 0;

    private static final int PROPERTIES = 1;

    public void setDefault(String default_) {
      _defaultConfig = default_;
    }

    public String getDefault() {
      return _defaultConfig;
    }

    public String getDefaultConfig() {
      return getDefault();
    }

    public void setConfigs(Config[] configs_) {
      _configs = configs_;
    }

    public void setTemplateMergers(Merger[] mergers_) {
      _mergers = mergers_;
    }

    public Config[] getConfigs() {
      return _configs;
    }

    public Merger[] getTemplateMergers() {
      return _mergers;
    }

    public static class Merger {
      private String   _name;

      private Class    _type;

      private Property _properties[];

      public String getName() {
        return _name;
      }

      public void setName(String name_) {
        _name = name_;
      }

      public Property[] getProperties() {
        return _properties;
      }

      public void setProperties(Property[] properties_) {
        _properties = properties_;
      }

      public Class getType() {
        return _type;
      }

      public void setType(Class type_) {
        _type = type_;
      }
    }

    public static class Property {
      private String _name;

      private String _value;

      public String getName() {
        return _name;
      }

      public void setName(String name_) {
        _name = name_;
      }

      public String getValue() {
        return _value;
      }

      public void setValue(String value_) {
        _value = value_;
      }
    }

    public static class Config {
      private String   _name;

      private String   _default;

      private Mapping[] _mappings;

      public String getDefault() {
        return _default;
      }

      public void setDefault(String default_) {
        _default = default_;
      }

      public Mapping[] getMappings() {
        return _mappings;
      }

      public void setMappings(Mapping[] mappings_) {
        _mappings = mappings_;
      }

      public String getName() {
        return _name;
      }

      public void setName(String name_) {
        _name = name_;
      }
    }

    public static class Mapping {
      String _extension;

      String _mergerName;

      public String getExtension() {
        return _extension;
      }

      public void setExtension(String extension_) {
        _extension = extension_;
      }

      public String getMergerName() {
        return _mergerName;
      }

      public void setMergerName(String mergerName_) {
        _mergerName = mergerName_;
      }
    }

    /**
     * Requires configs to have been set: a null configs array throws NullPointerException. A
     * config without a default maps to null.
     */
    public Map<String, String> buildConfigToDefaultExtension() {
      Map<String, String> m = new HashMap<String, String>();
      for (int i = 0; i < _configs.length; i++) {
        Config c = _configs[i];
        m.put(c.getName(), c.getDefault());
      }
      return m;
    }

    private Map<String, Map<String, Class<?>>> buildConfigToTypeToMergerClass() {
      return buildNestedMaps(CLASS);
    }

    private Map<String, Map<String, Map<String, String>>> buildConfigToTypeToDefaultPropertyMap() {
      return buildNestedMaps(PROPERTIES);
    }

    /**
     * Every mapping must name a declared merger, because an unknown merger-name gives mergerValue
     * a null merger and throws NullPointerException. For a repeated extension or config name, the
     * last one declared wins.
     */
    private Map buildNestedMaps(int ultimateValue_) {
      buildNameToMerger();
      Map root = new HashMap();
      for (int i = 0; i < _configs.length; i++) {
        Config c = _configs[i];
        Map cm = new HashMap();
        root.put(c._name, cm);
        // The same inner map instance is stored under the name and under DEFAULT_KEY, so both
        // lookups see identical entries.
        if (c._name.equals(_defaultConfig)) {
          root.put(TemplateMergerConfig.DEFAULT_KEY, cm);
        }
        for (int j = 0; c._mappings != null && j < c._mappings.length; j++) {
          Mapping m = c._mappings[j];
          Merger merger = (Merger) _nameToMerger.get(m._mergerName);
          cm.put(m._extension, mergerValue(merger, ultimateValue_));
        }
        // the config's default merger serves every extension no mapping names
        Merger defaultMerger = (Merger) _nameToMerger.get(c._default);
        // A missing or unknown default leaves no DEFAULT_KEY entry, so extensions with no mapping
        // resolve to null.
        if (defaultMerger != null) {
          cm.put(TemplateMergerConfig.DEFAULT_KEY, mergerValue(defaultMerger, ultimateValue_));
        }
      }
      return root;
    }

    /**
     * PROPERTIES builds a fresh map on each call, so entries never share a property map. Any other
     * selector yields null.
     */
    private Object mergerValue(Merger merger, int ultimateValue_) {
      Object value = null;
      if (PROPERTIES == ultimateValue_) {
        Map props = new HashMap();
        if (merger._properties != null) {
          for (int k = 0; k < merger._properties.length; k++) {
            Property p = merger._properties[k];
            props.put(p._name, p._value);
          }
        }
        value = props;
      } else if (CLASS == ultimateValue_) {
        value = merger._type;
      }
      return value;
    }

    /**
     * Built once per Deserializer and reused by both build passes. For duplicate merger names, the
     * last one declared wins.
     */
    private void buildNameToMerger() {
      if (_nameToMerger != null) {
        return;
      }
      _nameToMerger = new HashMap();
      for (int i = 0; i < _mergers.length; i++) {
        Merger merger = _mergers[i];
        _nameToMerger.put(merger._name, merger);
      }
    }

  }

  /**
   * Each parse merges into the maps from earlier parses: a config with the same name is replaced
   * wholesale, and all other configs remain. The root DEFAULT_KEY entry is replaced only when the
   * parsed file's default matches one of its own configs.
   */
  public void parse(InputStream resource, String path) throws Exception {
    Deserializer des = new Deserializer();
    XmlBeanSerializer.populateObject(des, parseResourceAsNode(resource));
    _configToTypeToMergerClass.putAll(des.buildConfigToTypeToMergerClass());
    _configToTypeToDefaultPropertyMap.putAll(des.buildConfigToTypeToDefaultPropertyMap());
    _configToDefaultExtension.putAll(des.buildConfigToDefaultExtension());
    // if default was specified as blank, leave whatever you had previously
    if (!StringUtils.isEmpty(des.getDefaultConfig())) {
      this._defaultConfig = des.getDefaultConfig();
    }
  }

  /**
   * Returns a new instance on each call. It returns null when nothing resolves or when newInstance
   * fails, which needs an accessible no-argument constructor.
   */
  public TemplateMerger getTemplateMerger(final String config_, final String extension_) {
    Class tmc = (Class) getFromMapWithFallback(_configToTypeToMergerClass, config_, extension_);
    if (tmc == null) {
      return null;
    }
    TemplateMerger tm = null;
    try {
      tm = (TemplateMerger) tmc.newInstance();
    } catch (Exception e) {
      LOG.error(e, e);
      return null;
    }
    // Never null here, because the property maps mirror the class maps entry for entry and every
    // leaf is a map.
    tm.setProperties(getProperties(config_, extension_));
    return tm;
  }

  /**
   * Resolved with the same fallback as the merger class. Returns null when nothing resolves.
   */
  public Map getProperties(final String config_, final String extension_) {
    Map defaultMap = (Map) getFromMapWithFallback(
        _configToTypeToDefaultPropertyMap, config_, extension_);
    if (defaultMap == null) {
      return null;
    }
    // no need to return the raw map -- TemplateMerger objects can modify it and
    // cause an error condition
    Map retval = new HashMap();
    retval.putAll(defaultMap);
    return retval;
  }

  public String getProperty(final String config_, final String extension_, final String key_) {
    Map properties = getProperties(config_, extension_);
    return (properties == null) ? null : (String) properties.get(key_);
  }

  /**
   * The named config's extension entry comes first, then that config's DEFAULT_KEY entry. Only an
   * unknown config_ falls back to the default config. With the sample XML, ("default","txt") gives
   * text-merger and ("missing","pdf") gives pdf-merger. A known config with no default merger
   * returns null for an unmapped extension, with no further fallback.
   */
  private Object getFromMapWithFallback(Map m_, String config_, String extension_) {
    if (m_.get(config_) != null) {
      Object o = ((Map) m_.get(config_)).get(extension_);
      if (o != null) {
        return o;
      } else {
        return ((Map) m_.get(config_)).get(DEFAULT_KEY);
      }
    } else {
      if (m_.get(DEFAULT_KEY) != null) {
        Object o = ((Map) m_.get(DEFAULT_KEY)).get(extension_);
        if (o != null) {
          return o;
        } else {
          return ((Map) m_.get(DEFAULT_KEY)).get(DEFAULT_KEY);
        }
      } else {
        return null;
      }
    }
  }

  public String getDefaultConfig() {
    return _defaultConfig;
  }

  /**
   * Returns the merger name from the config's default attribute, or null for an unknown config.
   */
  public String getDefaultExtension(String config_) {
    return _configToDefaultExtension.get(config_);
  }

  /**
   * Only String keys are kept, so the DEFAULT_KEY sentinel is never returned.
   */
  public Set getConfigs() {
    return stringKeysToSet(_configToTypeToMergerClass);
  }

  /**
   * Contains explicitly mapped extensions only. Returns an empty set for an unknown config.
   */
  public Set getExtensions(String config_) {
    Map m = _configToTypeToMergerClass.get(config_);
    return (m == null) ? new HashSet() : stringKeysToSet(m);
  }

  private Set stringKeysToSet(Map m_) {
    Set retval = new HashSet();
    Iterator it = m_.keySet().iterator();
    while (it.hasNext()) {
      Object o = it.next();
      if (o instanceof String) {
        retval.add(o);
      }
    }
    return retval;
  }
}
