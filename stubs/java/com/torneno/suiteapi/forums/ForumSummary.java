/* Stand-in for the Torneno platform: a forum with its topic and message counts, computed from platform-data.xml. */
package com.torneno.suiteapi.forums;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class ForumSummary extends DataBean {

  public ForumSummary(Element element) {
    super(element);
  }

  public int getNumberOfTopics() {
    return elements("thread", "forum", attr("id")).size();
  }

  public int getNumberOfMessages() {
    int count = 0;
    for (Element thread : elements("thread", "forum", attr("id"))) {
      count += new ThreadSummary(thread).getNumberOfMessages();
    }
    return count;
  }
}
