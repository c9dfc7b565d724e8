/*
 * Builds a user preview from the "id" parameter, which is passed as a string to both the profile
 * service and the photo factory. The display name joins first and last name, the icon is a "/doc/"
 * path to the normal-size thumbnail or empty, and the title and email are copied from the profile.
 * These values, a fixed "type" and the id are set as request attributes before the forward to
 * "success". Any exception is logged, and null is returned.
 */
package com.torneno.asi.components.preview;

import com.torneno.ag.util.UserPhoto;
import com.torneno.ag.util.UserPhotoFactory;
import com.torneno.ag.util.UserPhotos;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.personalization.UserProfile;
import com.torneno.suiteapi.personalization.UserProfileService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewUser extends BaseViewAction {
  private static final String LOG_NAME = PreviewUser.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    UserProfile user = null;
    UserProfileService userProfileService = null;

    try {
      String id = request.getParameter("id");
      ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
      // Call getUserProfileService for getting user details
      userProfileService = ServiceLocator.getUserProfileService(serviceContext);
      user = userProfileService.getUser(id);

      // With first name F and last name L this gives "F L"; a null part appears as the text
      // "null".
      String name = user.getFirstName() + " " + user.getLastName();

      UserPhotoFactory userPhotoFactory = ApplicationContextHolder.getBean(UserPhotoFactory.class);
      UserPhoto photo = userPhotoFactory.get(id);

      // A thumbnail id of 42 gives "/doc/42", and a null id leaves the icon as the empty string.
      Long userImageDocId = photo.getThumbnailId(UserPhotos.ThumbnailSize.Normal);
      String userImagePath = "";
      if (userImageDocId != null) {
        userImagePath = "/doc/" + userImageDocId.toString();
      }

      request.setAttribute("type", "4");
      request.setAttribute("id", id);
      request.setAttribute("name", name);
      request.setAttribute("icon", userImagePath);
      request.setAttribute("title", user.getTitleName());
      request.setAttribute("email", user.getEmail());
      return mapping.findForward("success");
    } catch (Exception e) {
      // Logs the exception's toString together with its stack trace.
      LOG.error(e, e);
    }

    return null;
  }
}
