/*
 * Dispatches to whichever forward is named by the type request parameter, so type=document selects
 * a forward called "document"; a name with no matching forward gives null.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Preview extends BaseViewAction {

    @Override
    public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String type = request.getParameter("type");

        return mapping.findForward(type);
    }
}
