/* Stand-in for the Torneno platform: applications, read from platform-data.xml. */
package com.torneno.suiteapi.applications;

import com.torneno.suiteapi.common.DataBean;

public class ApplicationService {

  public Application getApplication(Long id) {
    return new Application(DataBean.element("application", id, null));
  }
}
