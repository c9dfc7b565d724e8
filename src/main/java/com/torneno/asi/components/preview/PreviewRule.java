package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.content.Content;
import com.torneno.suiteapi.content.ContentService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Preview Business Rule
 * 
 * Queries the content service for the current version of the rule.
 */
public class PreviewRule extends BaseViewAction {
  private static final String LOG_NAME = PreviewRule.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    String id = request.getParameter("id");
    // A non-Long value stored under "id" fails this cast before the try, so the exception leaves
    // main unlogged.
    Long lId = (Long) request.getAttribute("id");

    // The id may already be supplied as a request attribute
    if (lId == null) {
      // Also outside the try: a missing or non-numeric parameter throws NumberFormatException out
      // of main.
      lId = new Long(id);
    }

    try {
      ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
      ContentService contentService = ServiceLocator.getContentService(serviceContext);
      Content rule = contentService.getVersion(lId, Content.VERSION_CURRENT);
      request.setAttribute("rule", rule);

      return mapping.findForward("success");
    } catch (Exception e) {
      // lId is always set by this point, so the message names the rule that failed.
      LOG.error("Could not retrieved rule with id " + lId, e);
    }

    return null;
  }
}
