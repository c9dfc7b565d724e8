/*
 * Renders a print version of an existing grid. It fetches the grid instance named by the
 * instanceId parameter and adjusts it for printing, then includes the grid controller and grid.jsp
 * into the same response.
 */
package com.torneno.asi.components.grid.internal;

import com.torneno.process.analytics2.actions.ShowGridReport;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowGrid extends Action
{
  private static final Logger LOG =
      Logger.getLogger (ShowGrid.class);


  public ActionForward execute (ActionMapping m_,
                                ActionForm f_,
                                HttpServletRequest q_,
                                HttpServletResponse r_)
  {

    try
    {
      String instanceId = q_.getParameter ("instanceId");
      GridInstance gi = GridAction.getGridFromSession (q_, instanceId);
      ShowGridReport.modifyGridForPrinting(gi); // modifies the contents of the grid performed just prior to generating a print version


      q_.setAttribute ("$grid_instance", gi);
      // These attributes exist only during the controller include and are removed before grid.jsp
      // runs.
      q_.setAttribute ("gridPrint", Boolean.TRUE);

        q_.getRequestDispatcher ("/components/grid/controller.do").include (q_, r_);
        q_.removeAttribute ("gridPrint");
        q_.removeAttribute ("$grid_instance");
        RequestDispatcher rd = q_.getRequestDispatcher ("/components/grid/grid.jsp");
        rd.include (q_, r_);
        // Resets the print flag on the instance once both includes have finished.
        gi.setForPrint (false);
    } catch (Exception e)
    {
      LOG.error (e.getMessage (), e);
    }
    // Returning null tells Struts the response is already written; this also happens after a
    // logged failure.
    return null;
  }
}
