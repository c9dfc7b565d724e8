package com.torneno.asi.components.merge;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * The interface defines which methods may be used on a TemplateMerger
 * implementation.
 * 
 */
public interface TemplateMerger {
  /**
   * Returns the distinct keys found in the template. TextMerger and OpenOfficeMerger return an
   * empty array for a null template.
   */
  public String[] retrieveKeys(InputStream template_);

  /**
   * Copies the template to output_ with its keys replaced using substitutionValues_.
   */
  public void substituteForKeys(InputStream template_, OutputStream output_, Map<String, String> substitutionValues_);

  /**
   * Sets the property keyed by key_ with value_
   * 
   * @param key_
   * @param value_
   */
  public void setProperty(String key_, String value_);

  /**
   * Sets the set of properties (this is a bulk method for setProperty())
   * 
   * @param properties_
   */
  public void setProperties(Map<String, String> properties_);

  /**
   * Returns the string value for the property in key_
   * 
   * @param key_
   *          the key of the map to return
   */
  public String getProperty(String key_);

  /**
   * Returns the map of all properties
   * 
   * @return the map of all properties
   */
  public Map<String, String> getProperties();
}
