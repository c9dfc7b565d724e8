/* Stand-in for the Torneno platform: an application, read from platform-data.xml. */
package com.torneno.suiteapi.applications;

import com.torneno.suiteapi.common.DataBean;

import java.sql.Timestamp;

import org.w3c.dom.Element;

public class Application extends DataBean {

  public Application(Element element) {
    super(element);
  }

  public String getLastModifiedBy() {
    return attr("last-modified-by");
  }

  public Timestamp getUpdatedTimestamp() {
    return timeAttr("updated");
  }

  public boolean isPublished() {
    return Boolean.parseBoolean(attr("published"));
  }
}
