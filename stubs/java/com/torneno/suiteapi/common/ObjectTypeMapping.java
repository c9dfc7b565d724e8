/* Stand-in for the Torneno platform: the object types of LocalObject. */
package com.torneno.suiteapi.common;

public class ObjectTypeMapping {

  public static final Integer TYPE_GROUP = Integer.valueOf(6);
  public static final Integer TYPE_PORTLET = Integer.valueOf(9);
}
