/*
 * Stand-in for the Torneno platform: a Struts action whose work is done in main(), honouring @SupportedHttpMethods.
 * An action included from a page includes its view in turn (a forward would end the including page).
 */
package com.torneno.common.struts;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseViewAction extends Action {

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) throws Exception {
    SupportedHttpMethods supported = getClass().getAnnotation(SupportedHttpMethods.class);
    if (supported != null) {
      boolean allowed = false;
      for (SupportedHttpMethods.Method m : supported.value()) {
        allowed |= m.name().equalsIgnoreCase(request.getMethod());
      }
      if (!allowed) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
        return null;
      }
    }
    ActionForward forward = main(mapping, form, request, response);
    if (forward != null && !forward.getRedirect() && request.getAttribute("javax.servlet.include.servlet_path") != null) {
      request.getRequestDispatcher(forward.getPath()).include(request, response);
      return null;
    }
    return forward;
  }

  protected void addError(HttpServletRequest request, ActionError error) {
    MessagingUtil.addError(request, error, null);
  }

  public abstract ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response);
}
