/*
 * Struts action that clears a grid's current page of rows. It takes the GridForm from the request
 * attribute asi_grid_form, finds the grid in the session by the form's instance id, and sets its
 * page to null, which also resets its paging. Every path returns null and exceptions are only
 * logged.
 */
package com.torneno.asi.components.grid.internal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GridInstanceCleanup extends Action {

    private static final String ASI_GRID_FORM = "asi_grid_form";
    private static final String LOG_NAME = GridInstanceCleanup.class.getName();
    private static final Logger LOG = Logger.getLogger(LOG_NAME);

    @Override
    public ActionForward execute(ActionMapping m_, ActionForm f_, HttpServletRequest q_, HttpServletResponse r_) {
        try {
            // The form comes from the request attribute, not from the f_ argument.
            GridForm f = (GridForm)q_.getAttribute(ASI_GRID_FORM);
            if (f == null) {
                return null;
            }
            GridInstance grid = GridAction.getGridFromSession(q_, f.getInstanceId());
            if (grid == null) {
                return null;
            }
            grid.setCurrentPage(null);
        } catch (Exception e) {
            LOG.error(e, e);
        }
        return null;
    }

}
