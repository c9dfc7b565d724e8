/* Stand-in for the Torneno platform: a document or folder. */
package com.torneno.suiteapi.content;

public class Content {

  public static final Integer VERSION_CURRENT = Integer.valueOf(-1);

  private final Long _id;
  private final String _name;

  public Content(Long id, String name) {
    _id = id;
    _name = name;
  }

  public Long getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }
}
