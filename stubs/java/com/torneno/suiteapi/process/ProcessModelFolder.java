/* Stand-in for the Torneno platform: a process-model folder, read from platform-data.xml. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class ProcessModelFolder extends DataBean {

  public ProcessModelFolder(Element element) {
    super(element);
  }
}
