/* Stand-in for the Torneno platform: the definition of a process report, as far as its filters. */
package com.torneno.suiteapi.process.analytics2;

public class ReportData {

  private final Filter[] _baseFilters;

  public ReportData(Filter[] baseFilters) {
    _baseFilters = baseFilters;
  }

  public Filter[] getBaseFilters() {
    return _baseFilters;
  }
}
