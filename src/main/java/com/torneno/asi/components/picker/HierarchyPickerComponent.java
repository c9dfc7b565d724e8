/*
 * Works out the root node id for a hierarchy tab from the Hierarchy component that an earlier step
 * must have stored under the "component" attribute. A root id of "{customRef}" is replaced by the
 * form's custom ref.
 */
package com.torneno.asi.components.picker;

import com.torneno.common.struts.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HierarchyPickerComponent extends BaseViewAction
{
  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PickerForm pickerForm = (PickerForm)form;
    // If no component attribute is present, t is null and the next line throws.
    PickerConfig.Hierarchy t = (PickerConfig.Hierarchy)request.getAttribute("component");
    String rootNodeId = t.getRootNodeId();
    if ("{customRef}".equals(rootNodeId)) {
      rootNodeId = pickerForm.getCustomRef();
    }
    request.setAttribute("rootNodeId", rootNodeId);
    return mapping.findForward("success");
  }

}
