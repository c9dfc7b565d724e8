/*
 * Looks up one process event by its persistent id string and exposes the first match as "event" to
 * the "success" view. The id is passed on unparsed. When no event matches, indexing the empty
 * result throws, which is logged like any other failure, and null is returned instead of a
 * forward.
 */
package com.torneno.asi.components.preview;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.process.ProcessDesignService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PreviewEvent extends BaseViewAction {

    private static final String LOG_NAME = PreviewEvent.class.getName();
    private static final Logger LOG = Logger.getLogger(LOG_NAME);

    @Override
    public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        try {
            String id = request.getParameter("id");
            
            ServiceContext serviceContext = WebServiceContextFactory.getServiceContext(request);

            ProcessDesignService processDesignService = ServiceLocator.getProcessDesignService(serviceContext);
            // The service takes an array of ids; a one-element array asks for just this event, and
            // only element 0 of the results is used.
            ResultList resultList = processDesignService.getEventsByPersistentId(new String[] { id });

            request.setAttribute("event", resultList.getResults()[0]);

            return mapping.findForward("success");
        }
        catch (Exception e) {
            LOG.error(e, e);
        }

        return null;
    }
}
