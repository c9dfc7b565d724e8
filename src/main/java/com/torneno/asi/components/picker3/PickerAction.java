/*
 * Handles a picker view request by reading the picker type from the request and looking up its
 * template in the shared picker configuration. It then exposes that template, the form's picker id
 * and any autocomplete parameter as request attributes before forwarding to the success view.
 */
package com.torneno.asi.components.picker3;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PickerAction extends BaseViewAction {

    public ActionForward main(ActionMapping mapping,
                              ActionForm form,
                              HttpServletRequest requestIn,
                              HttpServletResponse response) {
        PickerForm pickerForm = (PickerForm) form;
        PickerConfig pickerConfig = (PickerConfig) ConfigObjectRepository.getConfigObject(PickerConfig.class);
        
        pickerForm.setPickerType(requestIn.getParameter("type"));
        // The lookup logs an error and returns null for an unknown type, so the view can receive a
        // null definition.
        PickerConfig.PickerTemplate def = pickerConfig.getPickerTemplate(pickerForm.getPickerType());
        requestIn.setAttribute("definition", def);
        requestIn.setAttribute("pickerId", pickerForm.getPickerId());
        // Set only when the form's parsed parameters contain this key; an empty value still counts
        // as present.
        if (pickerForm.getPickerParameter("autocomplete") != null) {
            requestIn.setAttribute("autocomplete",pickerForm.getPickerParameter("autocomplete"));
        }
        
        return mapping.findForward("success");
    }
}
