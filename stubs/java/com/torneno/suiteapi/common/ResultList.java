/* Stand-in for the Torneno platform: the results of a service call. */
package com.torneno.suiteapi.common;

public class ResultList {

  private final Object[] _results;

  public ResultList(Object[] results) {
    _results = results;
  }

  public Object[] getResults() {
    return _results;
  }
}
