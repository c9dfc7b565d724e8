/* Stand-in for the Torneno platform: hands out the in-memory services, which work on platform-data.xml. */
package com.torneno.suiteapi.common;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.collaboration.FolderService;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.UserService;
import com.torneno.suiteapi.type.TypeService;

public class ServiceLocator {

  public static ServiceContext getAdministratorServiceContext() {
    return PlatformData.getContext(PlatformData.getRoot().getAttribute("administrator"));
  }

  public static TypeService getTypeService(ServiceContext sc) {
    return new TypeService();
  }

  public static UserService getUserService(ServiceContext sc) {
    return new UserService();
  }

  public static GroupService getGroupService(ServiceContext sc) {
    return new GroupService();
  }

  public static FolderService getFolderService(ServiceContext sc) {
    return new FolderService();
  }
}
