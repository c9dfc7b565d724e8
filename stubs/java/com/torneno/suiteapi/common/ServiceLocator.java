/* Stand-in for the Torneno platform: hands out the in-memory services, which work on platform-data.xml. */
package com.torneno.suiteapi.common;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.UserService;
import com.torneno.suiteapi.security.SecurityService;
import com.torneno.suiteapi.type.TypeService;

public class ServiceLocator {

  public static final String ADMIN_USERNAME = PlatformData.getRoot().getAttribute("administrator");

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

  public static SecurityService getSecurityService(ServiceContext sc) {
    return new SecurityService();
  }

  /** A service by its registered name. */
  public static Object getService(ServiceContext sc, String name) {
    if ("security-service".equals(name)) {
      return getSecurityService(sc);
    }
    throw new IllegalArgumentException("no service " + name);
  }
}
