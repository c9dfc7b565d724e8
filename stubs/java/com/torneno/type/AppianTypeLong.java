/* Stand-in for the Torneno platform: the numbers of the data types. */
package com.torneno.type;

public class AppianTypeLong {

  public static final Long USERNAME = Long.valueOf(4);
  public static final Long GROUP = Long.valueOf(5);
  public static final Long USER_OR_GROUP = Long.valueOf(27);
}
