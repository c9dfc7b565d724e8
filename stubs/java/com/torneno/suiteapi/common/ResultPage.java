/* Stand-in for the Torneno platform: one page of a service's results. */
package com.torneno.suiteapi.common;

public class ResultPage {

  private Object[] _results;

  /** The results, as an array of their own type. */
  public Object[] getResults() {
    return _results;
  }

  public void setResults(Object[] results) {
    _results = results;
  }
}
