/* Stand-in for the Torneno platform: a datatype, with its localized names. */
package com.torneno.suiteapi.type;

import java.util.Locale;
import java.util.Map;

import javax.xml.namespace.QName;

public class Datatype {

  private final Long _id;
  private final QName _qualifiedName;
  private final Long _typeof;
  private final Map<String, String> _namesByLanguage;

  public Datatype(Long id, QName qualifiedName, Long typeof, Map<String, String> namesByLanguage) {
    _id = id;
    _qualifiedName = qualifiedName;
    _typeof = typeof;
    _namesByLanguage = namesByLanguage;
  }

  public Long getId() {
    return _id;
  }

  public QName getQualifiedName() {
    return _qualifiedName;
  }

  /** A list type holds values of the type whose id this gives. */
  public boolean isListType() {
    return _typeof != null;
  }

  public Long getTypeof() {
    return _typeof;
  }

  public String getLocalizedName(Locale locale) {
    String name = _namesByLanguage.get(locale.getLanguage());
    return name != null ? name : _qualifiedName.getLocalPart();
  }
}
