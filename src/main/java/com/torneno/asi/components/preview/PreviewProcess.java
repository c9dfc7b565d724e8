/*
 * Exposes the process details, fetched by the numeric "id" parameter through
 * ProcessExecutionService, as the "process" attribute, then forwards to "success"; on any
 * exception it logs and returns null.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.process.ProcessExecutionService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewProcess extends BaseViewAction {
  private static final String LOG_NAME = PreviewProcess.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    
    try {
      String id = request.getParameter("id");
      ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);
      ProcessExecutionService processExecutionService = ServiceLocator.getProcessExecutionService(serviceContext);
      // The id is parsed inline, so a missing or non-numeric parameter throws
      // NumberFormatException into the catch before the service is called.
      request.setAttribute("process", processExecutionService.getProcessDetails(new Long(id)));
      return mapping.findForward("success");
    }
    catch (Exception e) {
      // Logs the exception's toString together with its stack trace.
      LOG.error(e,e);
    }
    
    return null;
  }

}
