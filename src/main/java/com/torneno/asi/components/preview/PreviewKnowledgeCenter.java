/*
 * Loads a knowledge center by id through KnowledgeCenterService, exposes it as the "kc" request
 * attribute and forwards to "success"; on any exception it logs and returns null.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.collaboration.KnowledgeCenter;
import com.torneno.suiteapi.collaboration.KnowledgeCenterService;
import com.torneno.suiteapi.common.ServiceLocator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewKnowledgeCenter extends BaseViewAction {
  private static final String LOG_NAME = PreviewKnowledgeCenter.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    
    try {
      String id = request.getParameter("id");
      // A Long "id" attribute set earlier in the request takes precedence, and the parameter is
      // parsed only when that attribute is absent. A non-Long attribute throws ClassCastException
      // into the catch, as does an unparsable parameter with NumberFormatException.
      Long lId = (Long)request.getAttribute("id");
      
      // The id may already be supplied as a request attribute
      if (lId == null)
        lId = new Long(id);
      
      ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
      KnowledgeCenterService knowledgeCenterService = ServiceLocator.getKnowledgeCenterService(serviceContext);
      KnowledgeCenter knowledgeCenter = knowledgeCenterService.getKnowledgeCenter(lId);
      request.setAttribute("kc", knowledgeCenter);
      return mapping.findForward("success");
    }
    catch (Exception e) {
      // The exception serves as both the log message and the throwable, so its stack trace is
      // recorded.
      LOG.error(e,e);
    }
    
    return null;
  }
}
