/* Stand-in for the Torneno platform: a data type known by its qualified name. */
package com.torneno.type;

import javax.xml.namespace.QName;

public class DataType {

  private final QName _qualifiedName;

  public DataType(QName qualifiedName) {
    _qualifiedName = qualifiedName;
  }

  public QName getQualifiedName() {
    return _qualifiedName;
  }
}
