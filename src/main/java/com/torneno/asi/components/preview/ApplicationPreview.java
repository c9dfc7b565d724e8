/*
 * Loads one application by the numeric id request parameter and copies five of its display fields
 * into request attributes for the view behind the "success" forward. A failed lookup is logged and
 * the method returns null instead of a forward.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.applications.Application;
import com.torneno.suiteapi.applications.ApplicationService;
import com.torneno.suiteapi.common.ServiceLocator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ApplicationPreview extends BaseViewAction {

    private static final Logger LOG = Logger.getLogger(ApplicationPreview.class.getName());


    @Override
    public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // The id parameter must hold a decimal long; this parse sits before the try block, so its
        // errors are not logged here.
        Long appId = Long.valueOf(request.getParameter("id"));
        ApplicationService applicationService = ServiceLocator.getApplicationService(WebServiceContextFactory.getServiceContext(request));
        Application app = null;

        try {
            app = applicationService.getApplication(appId);
        }
        catch (Exception e) {
            LOG.error(e, e);
            // Returning here means no attribute is set on the request.
            return null;
        }

        request.setAttribute("name", app.getName());
        request.setAttribute("desc", app.getDescription());
        request.setAttribute("userWhoLastModified", app.getLastModifiedBy());
        request.setAttribute("whenWasLastModified", app.getUpdatedTimestamp());
        // The published flag is autoboxed into a Boolean attribute.
        request.setAttribute("published", app.isPublished());

        return mapping.findForward("success");
    }

}
