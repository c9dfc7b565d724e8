/*
 * Builds a paging toolbar from request parameters alone. It creates a GridInstance and a GridForm
 * that hold only the counts and position the toolbar needs. It stores them as request attributes
 * and forwards to the success view.
 */
package com.torneno.asi.components.grid.internal;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.suiteapi.common.ResultPage;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action that renders the GridTag bar for paging
 */
public class RenderPagingToolbar extends BaseViewAction
{
  /* (non-Javadoc)
   * @see com.torneno.common.struts.BaseViewAction#main(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public ActionForward main( ActionMapping m,
                             ActionForm f,
                             HttpServletRequest q,
                             HttpServletResponse r)
  {
    // All four parameters are required; a missing or non-numeric value makes parsing throw.
    long totalCount = Long.parseLong(q.getParameter("totalCount"));
    int pageSize = Integer.parseInt(q.getParameter("pageSize"));
    int offset = Integer.parseInt(q.getParameter("offset"));
    int numDisplayedItems = Integer.parseInt(q.getParameter("numDisplayedItems"));
    
    // Zero-based page number: offset 40 with pageSize 20 gives page 2, which is stored below as
    // page 3.
    int currentPage = (offset <= 0) ? 0 : (offset/pageSize);
    
    // create a new gridinstance
    GridInstance grid = new GridInstance();
    ResultPage resultPage = new ResultPage();
    GridForm gridForm = new GridForm();
    
    // The array holds only nulls; here only its length and the available-item count carry
    // information.
    resultPage.setResults(new Object[numDisplayedItems]);
    resultPage.setAvailableItems(totalCount);
    
    grid.setBatchSize(pageSize);
    grid.setShowFirstLastLinks(true);
    grid.setCurrentIndex(offset);
    grid.setShowBatch(false);
    grid.setCurrentPage(resultPage);
    
    gridForm.setGrid(grid);
    gridForm.setHasNext(true);
    gridForm.setNumAvailableItems(totalCount);
    gridForm.setPage(currentPage+1);
    
    q.setAttribute("grid", grid);
    q.setAttribute("asi_grid_form", gridForm);
    q.setAttribute("renderPageId",true);
    
    return m.findForward("success");
  }
}
