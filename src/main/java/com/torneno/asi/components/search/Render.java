/*
 * Looks up the search template named by the templateName request parameter in the shared
 * SearchConfig and exposes it to the view under the template attribute before forwarding to
 * success.
 */
package com.torneno.asi.components.search;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Render extends BaseViewAction {

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    SearchConfig config = (SearchConfig) ConfigObjectRepository.getConfigObject(SearchConfig.class);
    String templateName = request.getParameter("templateName");
    // An unknown or absent templateName stores null as the attribute, and the forward is still
    // success.
    request.setAttribute("template", config.getSearchTemplate(templateName));
    return mapping.findForward("success");
  }
}
