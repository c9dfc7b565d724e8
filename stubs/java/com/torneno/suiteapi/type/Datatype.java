/* Stand-in for the Torneno platform: a data type with its id, list element type and fields (name to type id). */
package com.torneno.suiteapi.type;

import java.util.Map;

import javax.xml.namespace.QName;

import com.torneno.type.DataType;

public class Datatype extends DataType {

  private final Long _id;
  private final Long _typeof;
  private final Map<String, Long> _fields;

  public Datatype(Long id, QName qualifiedName, Long typeof, Map<String, Long> fields) {
    super(qualifiedName);
    _id = id;
    _typeof = typeof;
    _fields = fields;
  }

  public Long getId() {
    return _id;
  }

  /** The element type of a list type, else null. */
  public Long getTypeof() {
    return _typeof;
  }

  public Map<String, Long> getFields() {
    return _fields;
  }
}
