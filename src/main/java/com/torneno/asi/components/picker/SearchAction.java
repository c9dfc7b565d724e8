/*
 * Prepares the result grid and search form for a picker search tab. For a Search component it
 * takes the search page at the form's page index and uses the first grid of that page's sequence.
 * That grid gets its data definition registered lazily, as in the other picker actions, and the
 * sequence is exposed as "component". For a Browse component it builds a fresh grid from the
 * simple search's grid data and no-results text. If a form class is named, an instance is created,
 * filled from the request and stored for the view; then the grid attribute and background target
 * are set.
 */
package com.torneno.asi.components.picker;

import com.torneno.asi.components.common.Decorators;
import com.torneno.asi.components.grid.internal.GridConfig;
import com.torneno.asi.components.grid.internal.GridDataDefinition;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.RequestUtils;

public class SearchAction extends BaseViewAction
{
  private static final Logger LOG = Logger.getLogger(SearchAction.class);
  /**
   * Serves both as the request attribute holding the search form and as the name recorded in the
   * picker form, which keeps the two in step.
   */
  private static final String PICKER_SEARCH_FORM_KEY = "pickersearchform";

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PickerForm pickerForm = (PickerForm)form;
    PickerConfig pickerConfig = (PickerConfig)ConfigObjectRepository.getConfigObject(PickerConfig.class);
    GridConfig gridConfig = (GridConfig)ConfigObjectRepository.getConfigObject(GridConfig.class);
    PickerConfig.PickerTemplate pd = pickerConfig.getPickerTemplate(pickerForm.getPickerType());
    PickerConfig.PickerTab t = pd.getTabs()[pickerForm.getTabIndex()];
    PickerConfig.Grid grid = null;
    String formClass = null;
    boolean newPicker = false;
    if (t.getComponent() instanceof PickerConfig.Search) {
      PickerConfig.Search h = (PickerConfig.Search)t.getComponent();
      // The page index goes to List.get, so an out-of-range value throws
      // IndexOutOfBoundsException.
      PickerConfig.Search.SearchPage page = h.getSearchPages().get(pickerForm.getPageIndex());
      PickerConfig.GridSequence gs = page.getGridSequence();
      grid = gs.getGrids()[0];
      if (grid.getGridData() == null) {
        if (grid.getGridDataClass() != null) {
          GridDataDefinition gdd = new GridDataDefinition();
          // For example, type "user", tab 2, page 1 and grid index 0 give
          // "picker_search_target_grid_user_2_1_0".
          gdd.setName("picker_search_target_grid_" + pickerForm.getPickerType() + "_" + pickerForm.getTabIndex() + "_" + pickerForm.getPageIndex() + "_" + pickerForm.getGridIndex());
          gdd.setType(grid.getGridDataClass());
          gdd.setConfigParams(grid.getConfigParams());
          gridConfig.addGridDataDefinition(gdd);
          grid.setGridData(gdd.getName());
        } else {
          LOG.error("either the gridData or gridDataClass must be set for all grids.");
        }
      }
      formClass = page.getFormClass();
      request.setAttribute("component", gs);
    }
    else if (t.getComponent() instanceof PickerConfig.Browse) {
      newPicker = true;
      PickerConfig.Browse browse = (PickerConfig.Browse)t.getComponent();
      PickerConfig.Browse.SimpleSearch simpleSearch = browse.getSimpleSearch();
      String gridData = simpleSearch.getGridData();
      if (gridData == null) {
        LOG.error("The gridData must be set for the simpleSearch.");
      }
      grid = new PickerConfig.Grid();
      grid.setGridData(gridData);
      grid.setNoResultsText(simpleSearch.getNoResultsText());
      formClass = simpleSearch.getFormClass();
    }
    // The configured class needs a no-argument constructor and must be an ActionForm.
    // RequestUtils.populate copies matching request parameters onto its properties. Any failure is
    // logged and null is returned, so Struts forwards nowhere and neither the grid nor the target
    // is set.
    if (formClass != null) {
      try {
        ActionForm instance = (ActionForm)Class.forName(formClass).newInstance();
        RequestUtils.populate(instance, request);
        request.setAttribute(PICKER_SEARCH_FORM_KEY, instance);
        pickerForm.setActionFormName(PICKER_SEARCH_FORM_KEY);
      } catch (Exception e) {
        LOG.error(e.getMessage(), e);
        return null;
      }
    }
    request.setAttribute("grid", grid);

    if (newPicker) {
      Decorators.setBackgroundTarget(request, pickerForm.getPickerId() + "_asiPickerSelector");
    }
    else {
      // The fixed "0" matches the first grid taken from the search page's sequence.
      Decorators.setBackgroundTarget(request, "picker_grid_component_" + pickerForm.getPickerId() + "_" + pickerForm.getTabIndex() + "_" + "0");
    }
    return mapping.findForward("success");
  }
}
