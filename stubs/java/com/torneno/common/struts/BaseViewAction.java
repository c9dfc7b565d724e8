/* Stand-in for the Torneno platform: a Struts action whose work is done in main(), honouring @SupportedHttpMethods. */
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
    return main(mapping, form, request, response);
  }

  protected void addError(HttpServletRequest request, ActionError error) {
    MessagingUtil.addError(request, error, null);
  }

  public abstract ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response);
}
