package com.torneno.asi.components.merge.impl;

import com.torneno.asi.components.merge.TemplateMerger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a base implementation of the <code>TemplateMerger</code> interface.
 * This implementation handles the simple, and repeatable parts of the api
 * implementation.
 * 
 */
public abstract class BaseMerger implements TemplateMerger {

  /**
   * Guarded by this object's monitor, since every accessor is synchronized.
   */
  private final Map<String, String> props = new HashMap<String, String>();

  /*
   * (non-Javadoc)
   * 
   * @see com.torneno.asi.components.merge.TemplateMerger#setProperty(java.lang.String,
   * java.lang.String)
   */
  public synchronized void setProperty(final String key_, final String value_) {
    props.put(key_, value_);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.torneno.asi.components.merge.TemplateMerger#setProperties(java.util.Map)
   */
  public synchronized void setProperties(final Map<String, String> properties_) {
    // Replaces rather than merges: any key absent from properties_ is dropped.
    props.clear();
    props.putAll(properties_);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.torneno.asi.components.merge.TemplateMerger#getProperty(java.lang.String)
   */
  public synchronized String getProperty(final String key_) {
    return props.get(key_);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.torneno.asi.components.merge.TemplateMerger#getProperties()
   */
  public synchronized Map<String, String> getProperties() {
    // A read-only view of the live map, not a snapshot. Later setProperty calls show through it,
    // and iterating it does not hold this object's lock.
    return Collections.unmodifiableMap(this.props);
  }

}
