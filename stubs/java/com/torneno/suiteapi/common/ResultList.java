/* Stand-in for the Torneno platform: the results of a service call, with one result code per id asked for (-1: not found). */
package com.torneno.suiteapi.common;

public class ResultList {

  private final Object[] _results;
  private final Integer[] _resultCodes;

  public ResultList(Object[] results) {
    this(results, null);
  }

  public ResultList(Object[] results, Integer[] resultCodes) {
    _results = results;
    _resultCodes = resultCodes;
  }

  public Object[] getResults() {
    return _results;
  }

  public Integer[] getResultCodes() {
    return _resultCodes;
  }
}
