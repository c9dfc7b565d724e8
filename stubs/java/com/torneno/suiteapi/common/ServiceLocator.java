/* Stand-in for the Torneno platform: hands out the in-memory services, which work on platform-data.xml. */
package com.torneno.suiteapi.common;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.applications.ApplicationService;
import com.torneno.suiteapi.collaboration.KnowledgeCenterService;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.forums.DiscussionMetadataCoreService;
import com.torneno.suiteapi.portal.NavigationService;
import com.torneno.suiteapi.portal.PortletService;
import com.torneno.suiteapi.process.CalendarService;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessExecutionService;
import com.torneno.suiteapi.type.TypeService;

public class ServiceLocator {

  public static ServiceContext getAdministratorServiceContext() {
    return PlatformData.getContext(PlatformData.getRoot().getAttribute("administrator"));
  }

  public static CalendarService getCalendarService(ServiceContext sc) {
    return new CalendarService();
  }

  public static NavigationService getNavigationService(ServiceContext sc) {
    return new NavigationService();
  }

  public static ProcessDesignService getProcessDesignService(ServiceContext sc) {
    return new ProcessDesignService();
  }

  public static ProcessExecutionService getProcessExecutionService(ServiceContext sc) {
    return new ProcessExecutionService();
  }

  public static KnowledgeCenterService getKnowledgeCenterService(ServiceContext sc) {
    return new KnowledgeCenterService(sc);
  }

  public static DiscussionMetadataCoreService getDiscussionMetadataCoreService(ServiceContext sc) {
    return new DiscussionMetadataCoreService(sc);
  }

  public static PortletService getPortletService(ServiceContext sc) {
    return new PortletService();
  }

  public static TypeService getTypeService(ServiceContext sc) {
    return new TypeService();
  }

  public static ContentService getContentService(ServiceContext sc) {
    return new ContentService(sc);
  }

  public static ApplicationService getApplicationService(ServiceContext sc) {
    return new ApplicationService();
  }
}
