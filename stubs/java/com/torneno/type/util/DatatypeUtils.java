/* Stand-in for the Torneno platform: datatype helpers. */
package com.torneno.type.util;

import com.torneno.suiteapi.type.Datatype;

public class DatatypeUtils {

  /** {namespace}name */
  public static String getDatatypeQNameAsString(Datatype type) {
    return type.getQualifiedName().toString();
  }
}
