/*
 * Opens a picker by copying the "type" request parameter into the form as the picker type and
 * looking up that template in the shared PickerConfig. The template is exposed as "definition" and
 * the form's picker id as "pickerId".
 */
package com.torneno.asi.components.picker;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PickerAction extends BaseViewAction
{
  @Override
  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PickerForm pickerForm = (PickerForm)form;
    PickerConfig config = (PickerConfig)ConfigObjectRepository.getConfigObject(PickerConfig.class);
    // This overwrites any bound picker type and stores null when the parameter is absent.
    pickerForm.setPickerType(request.getParameter("type"));
    PickerConfig.PickerTemplate def = config.getPickerTemplate(pickerForm.getPickerType());
    request.setAttribute("definition", def);
    request.setAttribute("pickerId", pickerForm.getPickerId());
    return mapping.findForward("success");
  }

}
