/* Stand-in for the Torneno platform: a record type, read from platform-data.xml. */
package com.torneno.record.domain;

import com.torneno.security.audit.AuditInfo;
import com.torneno.suiteapi.common.DataBean;
import com.torneno.type.refs.UserRef;

import org.w3c.dom.Element;

public class RecordTypeTemplate extends DataBean {

  public RecordTypeTemplate(Element element) {
    super(element);
  }

  public AuditInfo getAuditInfo() {
    return new AuditInfo(new UserRef(attr("updated-by")), timeAttr("updated"));
  }
}
