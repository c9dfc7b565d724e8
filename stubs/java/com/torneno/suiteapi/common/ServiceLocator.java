/* Stand-in for the Torneno platform: hands out the in-memory services, which work on platform-data.xml. */
package com.torneno.suiteapi.common;

import org.w3c.dom.Element;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.applications.ApplicationService;
import com.torneno.suiteapi.collaboration.CommunityService;
import com.torneno.suiteapi.collaboration.DocumentService;
import com.torneno.suiteapi.collaboration.FolderService;
import com.torneno.suiteapi.collaboration.KnowledgeCenterService;
import com.torneno.suiteapi.content.ContentService;
import com.torneno.suiteapi.forums.DiscussionBodyService;
import com.torneno.suiteapi.forums.DiscussionMetadataConvenienceService;
import com.torneno.suiteapi.forums.DiscussionMetadataCoreService;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.UserProfileService;
import com.torneno.suiteapi.personalization.UserService;
import com.torneno.suiteapi.portal.PageNavigationService;
import com.torneno.suiteapi.portal.NavigationService;
import com.torneno.suiteapi.portal.PageService;
import com.torneno.suiteapi.portal.PortletService;
import com.torneno.suiteapi.portal.portlets.links.LinksService;
import com.torneno.suiteapi.process.CalendarService;
import com.torneno.suiteapi.process.ProcessDesignService;
import com.torneno.suiteapi.process.ProcessExecutionService;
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

  // the services the previews read
  public static ApplicationService getApplicationService(ServiceContext sc) {
    return new ApplicationService();
  }

  public static CommunityService getCollabCommunityService(ServiceContext sc) {
    return new CommunityService();
  }

  public static DiscussionMetadataCoreService getDiscussionMetadataCoreService(ServiceContext sc) {
    return new DiscussionMetadataCoreService(sc);
  }

  public static DiscussionBodyService getDiscussionBodyService(ServiceContext sc) {
    return new DiscussionBodyService();
  }

  public static DiscussionMetadataConvenienceService getDiscussionMetadataConvenienceService(ServiceContext sc) {
    return new DiscussionMetadataConvenienceService();
  }

  public static DocumentService getDocumentService(ServiceContext sc) {
    return new DocumentService();
  }

  public static ProcessDesignService getProcessDesignService(ServiceContext sc) {
    return new ProcessDesignService();
  }

  public static ProcessExecutionService getProcessExecutionService(ServiceContext sc) {
    return new ProcessExecutionService();
  }

  public static ContentService getContentService(ServiceContext sc) {
    return new ContentService(sc);
  }

  public static FolderService getFolderService(ServiceContext sc) {
    return new FolderService();
  }

  public static PageNavigationService getPageNavigationService(ServiceContext sc) {
    return new PageNavigationService();
  }

  public static KnowledgeCenterService getKnowledgeCenterService(ServiceContext sc) {
    return new KnowledgeCenterService(sc);
  }

  public static LinksService getLinksService(ServiceContext sc) {
    return new LinksService();
  }

  public static PageService getPageService(ServiceContext sc) {
    return new PageService();
  }

  public static UserProfileService getUserProfileService(ServiceContext sc) {
    return new UserProfileService();
  }

  // the services behind ClientComponentAccess
  public static CalendarService getCalendarService(ServiceContext sc) {
    return new CalendarService();
  }

  public static NavigationService getNavigationService(ServiceContext sc) {
    return new NavigationService();
  }

  public static PortletService getPortletService(ServiceContext sc) {
    return new PortletService();
  }

  public static SecurityService getSecurityService(ServiceContext sc) {
    return new SecurityService();
  }

  /** A service by its registered name; other names are looked up among the data file's service elements. */
  public static Object getService(ServiceContext sc, String name) {
    if ("security-service".equals(name)) {
      return getSecurityService(sc);
    }
    Element service = PlatformData.find("service", "name", name);
    if (service == null) {
      throw new IllegalArgumentException("no service " + name);
    }
    try {
      return Class.forName(service.getAttribute("class")).newInstance();
    } catch (Exception e) {
      throw new IllegalStateException("cannot create service " + name, e);
    }
  }
}
