/* Stand-in for the Torneno platform: constants of the service API. */
package com.torneno.suiteapi.common;

public class Constants {

  public static final Integer SORT_ORDER_ASCENDING = Integer.valueOf(0);
}
