/* Stand-in for the Torneno platform: a process model, read from platform-data.xml. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class ProcessModel extends DataBean {

  public ProcessModel(Element element) {
    super(element);
  }
}
