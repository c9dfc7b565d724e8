/* Stand-in for the Torneno platform: a process event, read from platform-data.xml. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Event extends DataBean {

  public Event(Element element) {
    super(element);
  }
}
