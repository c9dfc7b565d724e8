/*
 * Prepares a search view. It resolves the SearchTemplate named by the templateName parameter and
 * builds a browse Grid from that template's grid data and no-results text. It then creates a fresh
 * instance of the template's form class and fills it from the request parameters. The grid, the
 * template and the form are set as request attributes, the form under the name its template gives,
 * and the background target is derived from searchId. Each failure on this path logs and forwards
 * to error.
 */
package com.torneno.asi.components.search;

import com.torneno.asi.components.browse.BrowseConfig;
import com.torneno.asi.components.common.Decorators;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.RequestUtils;

public class Search extends BaseViewAction {

  private static final Logger LOG = Logger.getLogger(Search.class.getName());

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

    SearchConfig config = (SearchConfig) ConfigObjectRepository.getConfigObject(SearchConfig.class);
    String templateName = request.getParameter("templateName");
    SearchConfig.SearchTemplate searchTemplate = config.getSearchTemplate(templateName);
    // An unknown or absent name yields null here, so the request stops before any grid or form is
    // built.
    if (searchTemplate == null) {
      LOG.error("search template not found." + templateName);
      return mapping.findForward("error");
    }

    BrowseConfig.BrowseTemplate.Grid grid = new BrowseConfig.BrowseTemplate.Grid();
    grid.setGridData(searchTemplate.getGridData());
    grid.setNoResultsText(searchTemplate.getNoResultsText());

    Class formClass = searchTemplate.getForm().getType();
    SearchableForm searchableForm = null;
    try {
      // This check comes before newInstance, so the cast on the next step cannot fail; a class
      // without a usable no-argument constructor ends in the catch instead.
      if (!SearchableForm.class.isAssignableFrom(formClass)) {
        LOG.error("The form class " + formClass.getName() + " must implement " + SearchableForm.class.getName());
        return mapping.findForward("error");
      }
      searchableForm = (SearchableForm) formClass.newInstance();
      // Copies request parameters onto same-named bean properties of the new form, so each request
      // gets its own populated instance.
      RequestUtils.populate(searchableForm, request);
    } catch (Exception e) {
      LOG.error(e, e);
      return mapping.findForward("error");
    }

    request.setAttribute("grid", grid);
    request.setAttribute("searchTemplate", searchTemplate);
    request.setAttribute(searchTemplate.getForm().getName(), searchableForm);
    // For example, searchId s1 gives s1_asiPickerSelector; with no searchId, concatenation gives
    // null_asiPickerSelector.
    Decorators.setBackgroundTarget(request, request.getParameter("searchId") + "_asiPickerSelector");
    return mapping.findForward("success");
  }
}
