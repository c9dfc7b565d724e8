/*
 * Builds the data for a group preview. It parses the "id" request parameter as a group id, then
 * uses services from ServiceLocator to look up the group, its image, its member counts and its
 * home page. It stores display values as request attributes and forwards to "success". Image and
 * home page paths fall back to empty strings, so the view never gets null for them. Any exception
 * is logged, and the method then returns null instead of a forward.
 */
package com.torneno.asi.components.preview;

import com.torneno.ag.util.Utilities;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.collaboration.FolderService;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.User;
import com.torneno.suiteapi.personalization.UserService;
import com.torneno.suiteapi.portal.PageInfo;
import com.torneno.suiteapi.portal.PageNavigationService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewGroup extends BaseViewAction {
  private static final String LOG_NAME = PreviewGroup.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    
    Group group = null;
    GroupService groupService = null;
    FolderService folderService = null;
    PageNavigationService pageNavigationService = null;
    
    try {
      String id = request.getParameter("id");
      ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
      groupService = ServiceLocator.getGroupService(serviceContext);
      UserService userService = ServiceLocator.getUserService(serviceContext);
      // A missing or non-numeric id makes this throw NumberFormatException, which ends in the
      // catch below.
      Long groupId = new Long(id);
      group = groupService.getGroup(groupId);
      folderService = ServiceLocator.getFolderService(serviceContext);

      // The image id becomes a "/doc/<id>" path: an image id of 42 gives "/doc/42", and no image
      // leaves the empty string.
      Long groupImageId = Utilities.getImageIdForGroup(groupId, folderService);
      String groupImagePath = "";
      if (groupImageId != null)
        groupImagePath = "/doc/" + groupImageId.toString();
      
      // Both counts are later set as strings by concatenation with "", so 7 members become "7".
      int numMemberUsers = groupService.getMemberUserCount(groupId);
      int numMemberGroups = groupService.getMemberGroupCount(groupId);
      pageNavigationService = ServiceLocator.getPageNavigationService(serviceContext);
      PageInfo groupHomepage = pageNavigationService.getHomePageForGroup(groupId);
      String homepagePath = "";
      if (groupHomepage != null)
        homepagePath = "/page/" + groupHomepage.getId().toString();
      
      // The flag is TRUE only when the group's viewing policy equals VIEWINGPOLICY_HIGH and the
      // current identity lacks the administrator role in this group; every other case sets FALSE.
      if (Group.VIEWINGPOLICY_HIGH.equals(group.getViewingPolicyId()) &&
          !userService.isUserInGroupByRole(
              serviceContext.getIdentity().getIdentity(), 
              groupId, 
              User.USER_ROLE_ADMINISTRATOR)) {
        
        request.setAttribute("isNotAdminOfHighSecurityGroup", Boolean.TRUE);
      }
      else {
        request.setAttribute("isNotAdminOfHighSecurityGroup", Boolean.FALSE);
      }
      
      request.setAttribute("type", "5");
      request.setAttribute("id", id);
      request.setAttribute("name", group.getGroupName());
      request.setAttribute("icon", groupImagePath);
      request.setAttribute("memberUsers", "" + numMemberUsers);
      request.setAttribute("memberGroups", "" + numMemberGroups);
      request.setAttribute("homepage", homepagePath);
      request.setAttribute("group", group);
      return mapping.findForward("success");
    }
    catch (Exception e) {
      // Passing the exception as both message and throwable logs its toString together with its
      // stack trace.
      LOG.error(e,e);
    }
    
    return null;
  }
}
