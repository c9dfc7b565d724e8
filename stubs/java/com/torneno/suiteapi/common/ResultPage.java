/* Stand-in for the Torneno platform: one page of a service's results. */
package com.torneno.suiteapi.common;

public class ResultPage {

  private final Object[] _results;

  public ResultPage(Object[] results) {
    _results = results;
  }

  public Object[] getResults() {
    return _results;
  }
}
