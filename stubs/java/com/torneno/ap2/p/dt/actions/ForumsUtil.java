/* Stand-in for the Torneno platform: the kinds of discussion objects. */
package com.torneno.ap2.p.dt.actions;

public class ForumsUtil {

  public static final Integer FORUM = Integer.valueOf(1);
  public static final Integer THREAD = Integer.valueOf(2);
}
