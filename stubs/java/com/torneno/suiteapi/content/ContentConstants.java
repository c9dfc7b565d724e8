/* Stand-in for the Torneno platform: content service constants. */
package com.torneno.suiteapi.content;

public class ContentConstants {

  /** The current version of a content item. */
  public static final Integer VERSION_CURRENT = Integer.valueOf(-1);
}
