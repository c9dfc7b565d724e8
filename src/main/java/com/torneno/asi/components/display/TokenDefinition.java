/*
 * A JAXB-bound description of one token type, read by field access from its XML element. It has
 * required name and class attributes, an analytics flag that is false when absent, and nested
 * param elements. getDisplayClass loads and initialises the named class through the current
 * thread's context class loader. getConfigMap turns the params into a map in document order.
 */
package com.torneno.asi.components.display;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * One token type of the token display configuration:
 * <code>&lt;token-type name="truncate" class="...TruncateTokens" analytics="false"&gt;&lt;param name="size"
 * value="20"/&gt;&lt;/token-type&gt;</code>. The params make the config map the display class reads.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TokenDefinition {

  @XmlAttribute(required = true)
  private String name;

  @XmlAttribute(name = "class", required = true)
  private String className;

  @XmlAttribute
  private boolean analytics;

  @XmlElement(name = "param")
  private List<Param> params;

  /**
   * Marked transient, so JAXB neither reads nor writes this field; only its setter sets it.
   */
  @XmlTransient
  private String localizationBundleName;

  @XmlAccessorType(XmlAccessType.FIELD)
  private static class Param {
    @XmlAttribute
    String name;
    @XmlAttribute
    String value;
  }

  public String getName() {
    return name;
  }

  public String getClassName() {
    return className;
  }

  /** The TokenDisplay subclass that renders tokens of this type. */
  public Class<?> getDisplayClass() {
    try {
      return Class.forName(className, true, Thread.currentThread().getContextClassLoader());
    } catch (ClassNotFoundException e) {
      // A wrong class name surfaces as an unchecked exception that names both the token type and
      // the class that was not found.
      throw new IllegalStateException("token type [" + name + "]: no class " + className, e);
    }
  }

  public Map<String, String> getConfigMap() {
    Map<String, String> map = new LinkedHashMap<String, String>();
    if (params != null) {
      for (Param p : params) {
        // A repeated param name keeps its last value at the position of its first occurrence,
        // since re-putting into a LinkedHashMap keeps the order. A definition with no params gives
        // an empty map.
        map.put(p.name, p.value);
      }
    }
    return map;
  }

  public boolean isAnalyticsTokenDefinition() {
    return analytics;
  }

  public void setLocalizationBundleName(String localizationBundleName) {
    this.localizationBundleName = localizationBundleName;
  }
}
