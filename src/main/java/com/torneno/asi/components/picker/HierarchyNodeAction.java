/*
 * Prepares the first grid of a hierarchy node's grid sequence when a node is chosen in a hierarchy
 * tab. It loads the template and tab from the form as the other picker actions do, then finds the
 * node whose picker object matches the form's node type. As in GridToGridAction, a grid with only
 * a data class gets a generated definition registered, with the node's picker object included in
 * the name. It then sets the grid and sequence attributes, fixes the form's action form name, and
 * targets grid component 0.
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

public class HierarchyNodeAction extends BaseViewAction
{
  public static final Logger LOG = Logger.getLogger(HierarchyNodeAction.class.getName());

  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PickerForm pickerForm = (PickerForm)form;
    PickerConfig pickerConfig = (PickerConfig)ConfigObjectRepository.getConfigObject(PickerConfig.class);
    GridConfig gridConfig = (GridConfig)ConfigObjectRepository.getConfigObject(GridConfig.class);
    PickerConfig.PickerTemplate pd = pickerConfig.getPickerTemplate(pickerForm.getPickerType());
    PickerConfig.PickerTab t = pd.getTabs()[pickerForm.getTabIndex()];
    // This cast assumes the tab holds a Hierarchy; any other component kind throws
    // ClassCastException.
    PickerConfig.Hierarchy h = (PickerConfig.Hierarchy)t.getComponent();
    PickerConfig.Hierarchy.Node[] nodes = h.getNodes();
    PickerConfig.Hierarchy.Node n = null;
    // The first matching node wins, and equals is called on the node's value, so a null node type
    // from the form matches nothing.
    for (int i = 0; i < nodes.length; i++) {
      if (nodes[i].getPickerObject().equals(pickerForm.getNodeType())) {
        n = nodes[i];
        break;
      }
    }
    if (n == null) {
      throw new NullPointerException("Null node");
    }
    PickerConfig.GridSequence gs = n.getGridSequence();
    // The first grid is used no matter what the form's grid index is, although the grid index
    // still appears in the generated name below.
    PickerConfig.Grid grid = gs.getGrids()[0];
      if (grid.getGridData() == null) {
        if (grid.getGridDataClass() != null) {
          GridDataDefinition gdd = new GridDataDefinition();
          // For example, type "user", tab 0, node "dept" and grid index 0 give
          // "picker_hierarchy_target_grid_user_0_dept_0".
          gdd.setName("picker_hierarchy_target_grid_" + pickerForm.getPickerType() + "_" + pickerForm.getTabIndex() + "_" + n.getPickerObject() + "_" + pickerForm.getGridIndex());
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
    pickerForm.setActionFormName("asi_picker_form");
    Decorators.setBackgroundTarget(request, "picker_grid_component_" + pickerForm.getPickerId() + "_" + pickerForm.getTabIndex() + "_0");
    return mapping.findForward("success");
  }

}
