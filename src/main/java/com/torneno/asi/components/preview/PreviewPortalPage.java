/*
 * Fetches a portal page by the numeric "id" parameter through PageService, stores it as the "page"
 * request attribute and forwards to "success"; any exception is logged and the method returns
 * null.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.portal.Page;
import com.torneno.suiteapi.portal.PageService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewPortalPage extends BaseViewAction {
  private static final String LOG_NAME = PreviewPortalPage.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    
    try {
      String id = request.getParameter("id");
      ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
      PageService pageService = ServiceLocator.getPageService(serviceContext);
      // Parsing throws NumberFormatException for a missing or non-numeric id, and the catch
      // handles that the same way as a failed page lookup.
      Long pageId = new Long(id);
      Page page = pageService.getPage(pageId);
      request.setAttribute("page", page);
      return mapping.findForward("success");
    }
    catch (Exception e) {
      // Logs the exception's toString together with its stack trace.
      LOG.error(e,e);
    }
    
    return null;
  }
}
