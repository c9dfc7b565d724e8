/*
 * Looks up a business entity by its id string in the shared UDDI cache and exposes its name and
 * description to the view.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.process.webservices.BusinessEntityMediator;
import com.torneno.process.webservices.UddiCache;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BusinessEntityPreview extends BaseViewAction {

    @Override
    public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        String businessUuid = request.getParameter("id");

        UddiCache cache = UddiCache.getInstance();
        BusinessEntityMediator business = cache.getBusiness(businessUuid);

        // On a cache miss no attributes are set, yet the "success" forward is still returned, so
        // the view must cope with absent name and desc attributes.
        if (business != null) {
            request.setAttribute("name", business.getName());
            request.setAttribute("desc", business.getDescription());
        }

        return mapping.findForward("success");
    }

}
