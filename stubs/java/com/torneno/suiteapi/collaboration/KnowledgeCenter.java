/* Stand-in for the Torneno platform: a user's standing in a knowledge centre. */
package com.torneno.suiteapi.collaboration;

public class KnowledgeCenter {

  public static final Integer USER_STATUS_UNSUBSCRIBED = Integer.valueOf(0);
  public static final Integer USER_STATUS_SUBSCRIBED = Integer.valueOf(1);
}
