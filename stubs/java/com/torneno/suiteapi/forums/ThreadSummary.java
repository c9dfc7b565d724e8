/* Stand-in for the Torneno platform: a discussion topic with its message count, computed from platform-data.xml. */
package com.torneno.suiteapi.forums;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class ThreadSummary extends DataBean {

  public ThreadSummary(Element element) {
    super(element);
  }

  public String getSubject() {
    return attr("subject");
  }

  public int getNumberOfMessages() {
    return elements("message", "thread", attr("id")).size();
  }
}
