/* Stand-in for the Torneno platform: a process, read from platform-data.xml. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class ProcessDetails extends DataBean {

  public ProcessDetails(Element element) {
    super(element);
  }
}
