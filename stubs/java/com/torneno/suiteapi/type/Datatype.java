/* Stand-in for the Torneno platform: a data type with its id, list element type, fields (name to type id) and localized names. */
package com.torneno.suiteapi.type;

import java.util.Locale;
import java.util.Map;

import javax.xml.namespace.QName;

import com.torneno.type.DataType;

public class Datatype extends DataType {

  private final Long _id;
  private final Long _typeof;
  private final Map<String, Long> _fields;
  private final Map<String, String> _namesByLanguage;

  public Datatype(Long id, QName qualifiedName, Long typeof, Map<String, Long> fields,
      Map<String, String> namesByLanguage) {
    super(qualifiedName);
    _id = id;
    _typeof = typeof;
    _fields = fields;
    _namesByLanguage = namesByLanguage;
  }

  public Long getId() {
    return _id;
  }

  /** A list type holds values of the type whose id getTypeof gives. */
  public boolean isListType() {
    return _typeof != null;
  }

  /** The element type of a list type, else null. */
  public Long getTypeof() {
    return _typeof;
  }

  public Map<String, Long> getFields() {
    return _fields;
  }

  public String getLocalizedName(Locale locale) {
    String name = _namesByLanguage.get(locale.getLanguage());
    return name != null ? name : getQualifiedName().getLocalPart();
  }
}
