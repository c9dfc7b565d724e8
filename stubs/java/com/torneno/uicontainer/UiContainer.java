/* Stand-in for the Torneno platform: an interface (UI container), read from platform-data.xml. */
package com.torneno.uicontainer;

import com.torneno.security.audit.AuditInfo;
import com.torneno.suiteapi.common.DataBean;
import com.torneno.type.refs.UserRef;

import org.w3c.dom.Element;

public class UiContainer extends DataBean {

  public UiContainer(Element element) {
    super(element);
  }

  public AuditInfo getAuditInfo() {
    return new AuditInfo(new UserRef(attr("updated-by")), timeAttr("updated"));
  }
}
