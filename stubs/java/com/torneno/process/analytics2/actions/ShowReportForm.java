/* Stand-in for the Torneno platform: the form of the action that shows a process report. */
package com.torneno.process.analytics2.actions;

import com.torneno.suiteapi.process.analytics2.ProcessReport;

public class ShowReportForm {

  private final ProcessReport _processReport;

  public ShowReportForm(ProcessReport processReport) {
    _processReport = processReport;
  }

  public ProcessReport getProcessReport() {
    return _processReport;
  }
}
