/*
 * Drives the older security editor for one secured object, defaulting to id 3. A GET reads the
 * object's security bits to set the form's inherit flag and forwards to the page. A POST hands the
 * request to parse with the securedObject configuration, then redirects back to the GET. Any
 * failure during that POST is carried as an error parameter.
 */
package com.torneno.example;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.torneno.asi.components.grid.internal.SecurityConfig;
import com.torneno.asi.components.grid.internal.SecurityConfiguration;
import com.torneno.asi.components.securityManager.util.UpdateSecurityAction;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.process.security.UpdateSecurityForm;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.security.SecurityService;

/**
 * Example: the older security editor of a secured object (id, 3 by default). A GET shows it; a POST saves the rows
 * (or switches inheritance on) through the service methods of the security configuration, then shows it again.
 */
public class ExampleUpdateSecurityAction extends UpdateSecurityAction {

  /**
   * Shared with ExampleSecurityEditorData so both read and write through the same securedObject
   * configuration.
   */
  static SecurityConfiguration configuration() {
    return ((SecurityConfig) ConfigObjectRepository.getConfigObject(SecurityConfig.class))
        .getSecurityConfiguration("securedObject");
  }

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    UpdateSecurityForm usf = (UpdateSecurityForm) form;
    if (usf.getId() == null) {
      usf.setId(Long.valueOf(3));
    }
    String page = "/example/securityEditor.do?id=" + usf.getId();
    // After a POST, the browser is redirected back to the GET, which re-reads the stored state.
    if ("POST".equals(request.getMethod())) {
      try {
        parse(configuration(), usf, request);
      } catch (Throwable e) {
        page += "&error=" + ExampleSecurityUpdateAction.encode(String.valueOf(e.getMessage()));
      }
      return new ActionForward(page, true);
    }
    SecurityService service = ServiceLocator.getSecurityService(WebServiceContextFactory.getServiceContext(request));
    // The form is marked as inheriting only when the INHERITS bit is set in the object's security
    // vector.
    usf.setDoesInherit((service.getRoleMap(usf.getId()).getSecurity().intValue() & SecurityService.INHERITS) != 0);
    return mapping.findForward("success");
  }
}
