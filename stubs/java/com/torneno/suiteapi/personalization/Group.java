/* Stand-in for the Torneno platform: a group, read from platform-data.xml. */
package com.torneno.suiteapi.personalization;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class Group extends DataBean {

  public static final Long VIEWINGPOLICY_HIGH = Long.valueOf(2);

  public Group(Element element) {
    super(element);
  }

  public String getGroupName() {
    return getName();
  }

  public Long getViewingPolicyId() {
    return longAttr("viewing-policy");
  }
}
