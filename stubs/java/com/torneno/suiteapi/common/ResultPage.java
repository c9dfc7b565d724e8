/* Stand-in for the Torneno platform: one page of a service's results, with the number of items available in all. */
package com.torneno.suiteapi.common;

import java.io.Serializable;

public class ResultPage implements Serializable {

  private Object[] _results;
  private long _availableItems;
  private Object _parent;

  public ResultPage() {
  }

  public ResultPage(Object[] results) {
    _results = results;
  }

  public Object[] getResults() {
    return _results;
  }

  public void setResults(Object[] results) {
    _results = results;
  }

  public long getAvailableItems() {
    return _availableItems;
  }

  public void setAvailableItems(long availableItems) {
    _availableItems = availableItems;
  }

  public Object getParent() {
    return _parent;
  }

  public void setParent(Object parent) {
    _parent = parent;
  }
}
