/* Stand-in for the Torneno platform: a discussion message, read from platform-data.xml; its body is read apart. */
package com.torneno.suiteapi.forums;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Message extends DataBean {

  private String _body;

  public Message(Element element) {
    super(element);
  }

  public String getSubject() {
    return attr("subject");
  }

  public String getBodyLocation() {
    return attr("body");
  }

  public String getBody() {
    return _body;
  }

  public void setBody(String body) {
    _body = body;
  }
}
