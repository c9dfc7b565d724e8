/* Stand-in for the Torneno platform: a page of report rows, with the report's limits on pages and rows. */
package com.torneno.process.analytics2.service;

import com.torneno.suiteapi.common.ResultPage;

public class ReportResultPageRows extends ResultPage {

  private int _maxAllowedPages;
  private long _maxAllowedRows;
  private boolean _hasGrouping;

  public int getMaxAllowedPages() {
    return _maxAllowedPages;
  }

  public long getMaxAllowedRows() {
    return _maxAllowedRows;
  }

  public boolean getHasGrouping() {
    return _hasGrouping;
  }
}
