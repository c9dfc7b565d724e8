/* Stand-in for the Torneno platform: applications, kept as <application id name ... default> in platform-data.xml. */
package com.torneno.suiteapi.applications;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;

public class ApplicationService {

  public Application getApplication(Long id) {
    return new Application(DataBean.element("application", id, null));
  }

  /** Makes that application, and no other, the default one. */
  public void setDefaultApplication(Long id) throws PrivilegeException {
    if (PlatformData.find("application", "id", String.valueOf(id)) == null) {
      throw new IllegalArgumentException("No application has the id " + id);
    }
    for (Element e : PlatformData.elements("application")) {
      e.setAttribute("default", String.valueOf(e.getAttribute("id").equals(String.valueOf(id))));
    }
  }
}
