/* Stand-in for the Torneno platform: the numbers of the object types. */
package com.torneno.suiteapi.common;

public class ObjectTypeMapping {

  public static final Integer TYPE_DOCUMENT = Integer.valueOf(1);
  public static final Integer TYPE_FOLDER = Integer.valueOf(2);
  public static final Integer TYPE_KNOWLEDGE_CENTER = Integer.valueOf(3);
  public static final Integer TYPE_COMMUNITY = Integer.valueOf(4);
  public static final Integer TYPE_USER = Integer.valueOf(5);
  public static final Integer TYPE_GROUP = Integer.valueOf(6);
  public static final Integer TYPE_PAGE = Integer.valueOf(7);
  public static final Integer TYPE_PORTLET = Integer.valueOf(8);
  public static final Integer TYPE_DISCUSSION_THREAD = Integer.valueOf(9);
  public static final Integer TYPE_FORUM = Integer.valueOf(10);
}
