/* Stand-in for the Torneno platform: processes, read from platform-data.xml. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.DataBean;

public class ProcessExecutionService {

  public ProcessDetails getProcessDetails(Long id) {
    return new ProcessDetails(DataBean.element("process", id, null));
  }
}
