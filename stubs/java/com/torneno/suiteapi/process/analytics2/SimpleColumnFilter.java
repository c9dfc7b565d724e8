/* Stand-in for the Torneno platform: a report filter on one column, set by the report or by its portlet. */
package com.torneno.suiteapi.process.analytics2;

public class SimpleColumnFilter implements Filter {

  private final Integer _columnLocalId;
  private final boolean _reportPortletFilter;

  public SimpleColumnFilter(Integer columnLocalId, boolean reportPortletFilter) {
    _columnLocalId = columnLocalId;
    _reportPortletFilter = reportPortletFilter;
  }

  public Integer getColumnLocalId() {
    return _columnLocalId;
  }

  public boolean isReportPortletFilter() {
    return _reportPortletFilter;
  }
}
