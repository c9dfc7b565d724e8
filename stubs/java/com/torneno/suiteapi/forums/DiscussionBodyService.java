/* Stand-in for the Torneno platform: message bodies, kept in platform-data.xml under their location. */
package com.torneno.suiteapi.forums;

import com.torneno.suiteapi.common.PlatformData;

import org.w3c.dom.Element;

public class DiscussionBodyService {

  public String readBody(String location) {
    Element body = PlatformData.find("message-body", "location", location);
    if (body == null) {
      throw new IllegalArgumentException("no message body at " + location);
    }
    return body.getTextContent().trim();
  }
}
