/*
 * Resolves which configured picker grid a request targets and prepares it for the view. It loads
 * the picker template named by the form's picker type and takes the tab at the form's tab index.
 * The grid is then found in one of four ways, depending on the tab component's kind: a grid
 * sequence, a hierarchy node's sequence, a browse lookup, or a custom panel's sequence. A grid
 * that lacks a grid data name but has a data class gets a generated definition registered in the
 * shared GridConfig. The grid, its sequence and the picker type go into request attributes, and a
 * background target id is set before forwarding to "success".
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

public class GridToGridAction extends BaseViewAction
{
  private static final Logger LOG = Logger.getLogger(GridToGridAction.class.getName());
  
  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PickerForm pickerForm = (PickerForm)form;
    PickerConfig pickerConfig = (PickerConfig)ConfigObjectRepository.getConfigObject(PickerConfig.class);
    GridConfig gridConfig = (GridConfig)ConfigObjectRepository.getConfigObject(GridConfig.class);
    PickerConfig.PickerTemplate pd = pickerConfig.getPickerTemplate(pickerForm.getPickerType());
    // The tab index is used directly as an array index, so a value outside the template's tabs
    // throws ArrayIndexOutOfBoundsException.
    PickerConfig.PickerTab t = pd.getTabs()[pickerForm.getTabIndex()];
    PickerConfig.GridSequence gs = null;
    PickerConfig.Grid grid = null;
    // Only the Browse branch sets this, and it picks the background target id format at the end.
    boolean newPicker = false;
    if (t.getComponent() instanceof PickerConfig.GridSequence) {
      gs = (PickerConfig.GridSequence)t.getComponent();
      grid = gs.getGrids()[pickerForm.getGridIndex()];
    }
    else if (t.getComponent() instanceof PickerConfig.Hierarchy) {
      PickerConfig.Hierarchy h = (PickerConfig.Hierarchy)t.getComponent();
      // The node type from the form chooses the hierarchy node, and the grid index then selects
      // within that node's sequence.
      PickerConfig.Hierarchy.Node n = h.getNode(pickerForm.getNodeType());
      gs = n.getGridSequence();
      grid = gs.getGrids()[pickerForm.getGridIndex()];
    }
    else if (t.getComponent() instanceof PickerConfig.Browse) {
        PickerConfig.Browse h = (PickerConfig.Browse)t.getComponent();
        // Browse looks the grid up by picker object type rather than by index and leaves gs null,
        // so the "component" attribute is null for browse tabs.
        grid = h.getGridForPickerObject(pickerForm.getNodeType());
        newPicker = true;
      }
    else if (t.getComponent() instanceof PickerConfig.Custom) {
      //A custom panel is treated as holding a gridSequence.
      PickerConfig.Custom h = (PickerConfig.Custom)t.getComponent();
      gs = h.getGridSequence();
      grid = gs.getGrids()[pickerForm.getGridIndex()];
    }
    // Reached when the component is none of the four handled kinds, or when a lookup returned no
    // grid.
    if (grid == null) {
      throw new NullPointerException("grid is null");
    }
    // The generated name and the data class are set on the grid object returned by the config, so
    // later requests that get the same object skip this step. For example, type "user", tab 1 and
    // grid 2 give "picker_hierarchy_target_grid_user_1_2".
    if (grid.getGridData() == null) {
      if (grid.getGridDataClass() != null) {
        GridDataDefinition gdd = new GridDataDefinition();
        gdd.setName("picker_hierarchy_target_grid_" + pickerForm.getPickerType() + "_" + pickerForm.getTabIndex() + "_" + pickerForm.getGridIndex());
        gdd.setType(grid.getGridDataClass());
        gdd.setConfigParams(grid.getConfigParams());
        gridConfig.addGridDataDefinition(gdd);
        grid.setGridData(gdd.getName());
      } else {
        LOG.error("either the gridData or gridDataClass must be set for all grids.");
      }
    }
    request.setAttribute("grid", grid);
    request.setAttribute("component", gs);
    request.setAttribute("pickerType", pickerForm.getPickerType());
    // With the default picker id, Browse targets "asiPicker_asiPickerSelector", and the other
    // kinds target ids like "picker_grid_component_asiPicker_1_2".
    if (newPicker) {
      Decorators.setBackgroundTarget(request, pickerForm.getPickerId() + "_asiPickerSelector");
    }
    else {
      Decorators.setBackgroundTarget(request, "picker_grid_component_" + pickerForm.getPickerId() + "_" + pickerForm.getTabIndex() + "_" + pickerForm.getGridIndex());
    }
    return mapping.findForward("success");
  }

}
