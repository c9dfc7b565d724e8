/*
 * Looks up a links folder by the numeric "id" request parameter through LinksService and stores it
 * as the "folder" attribute before forwarding to "success"; failures are logged and yield null.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.portal.portlets.links.Folder;
import com.torneno.suiteapi.portal.portlets.links.LinksService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewLinksChannelFolder extends BaseViewAction {
  private static final String LOG_NAME = PreviewLinksChannelFolder.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    
    try {
      String id = request.getParameter("id");
      ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
      LinksService linksService = ServiceLocator.getLinksService(serviceContext);
      // Call LinksService to get required values.
      Folder folder = linksService.getFolder(new Long(id));
      request.setAttribute("folder", folder);
      return mapping.findForward("success");
    }
    catch (Exception e) {
      // Logs the exception's toString as the message together with its stack trace.
      LOG.error(e,e);
    }
    
    return null;
  }
}
