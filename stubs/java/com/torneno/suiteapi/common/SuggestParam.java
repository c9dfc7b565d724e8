/* Stand-in for the Torneno platform: a parameter of a suggester for one object type, set from the autocomplete XML. */
package com.torneno.suiteapi.common;

public class SuggestParam {

  private Long _type;
  private LocalObject[] _rootItems;

  public Long getType() {
    return _type;
  }

  public void setType(Long type) {
    _type = type;
  }

  public LocalObject[] getRootItems() {
    return _rootItems;
  }

  public void setRootItems(LocalObject[] rootItems) {
    _rootItems = rootItems;
  }

  /** Takes from the parent's parameter of the same type what this one leaves unset. */
  public void fillInFromParent(SuggestParam parent) {
    if (_rootItems == null) {
      _rootItems = parent.getRootItems();
    }
  }
}
