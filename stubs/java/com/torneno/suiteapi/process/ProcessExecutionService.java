/* Stand-in for the Torneno platform: processes, read from the <process id name description model> elements of platform-data.xml. */
package com.torneno.suiteapi.process;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.exceptions.InvalidProcessModelException;

public class ProcessExecutionService {

  public ProcessDetails getProcessDetails(Long id) {
    return new ProcessDetails(DataBean.element("process", id, null));
  }

  public Long getPmIdForProcess(Long processId) throws InvalidProcessModelException {
    Element e = PlatformData.find("process", "id", String.valueOf(processId));
    if (e == null) {
      throw new InvalidProcessModelException("No process has the id " + processId);
    }
    return Long.valueOf(e.getAttribute("model"));
  }
}
