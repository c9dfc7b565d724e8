/* Stand-in for the Torneno platform: hands out the in-memory services, which work on platform-data.xml. */
package com.torneno.suiteapi.common;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.collaboration.FolderService;

public class ServiceLocator {

  public static ServiceContext getAdministratorServiceContext() {
    return PlatformData.getContext(PlatformData.getRoot().getAttribute("administrator"));
  }

  public static FolderService getFolderService(ServiceContext sc) {
    return new FolderService();
  }
}
