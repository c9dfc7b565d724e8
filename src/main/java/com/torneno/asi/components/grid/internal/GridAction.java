/*
 * Serves one grid request by loading the grid, applying the user's sort and paging choices,
 * fetching one page of results and rendering it. getGrid finds the GridInstance either on the
 * request (when a tag already placed it there) or in a per-session map keyed by instance id,
 * attaches its form and a grid type definition from GridConfig, and stores it back. populateGrid
 * then changes sort and paging from the GridForm, and main builds a GridData, fetches the page
 * through PageAccessor, pulls back an index that ran past the end, and fills the form. The session
 * map, stored under the class name plus ".gridInstance", is the state shared across requests.
 */
package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.common.Decorators;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.grid.DynamicGridType;
import com.torneno.asi.components.grid.GridData;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.process.analytics2.service.ReportResultPageRows;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ResultPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.SerializationUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.ComponentContext;

/**
 * Struts action that loads a grid instance, fetches its current page of
 * results and renders the grid.
 */
public class GridAction extends BaseViewAction {

  private static final Logger LOG = Logger.getLogger(GridAction.class);

  /***************************************************************************
   * Load the grid, fetch its current page of results and render it.
   */
  public ActionForward main(ActionMapping mapping_,   ActionForm actionForm_,   HttpServletRequest request_,   HttpServletResponse response_){
    // Every path returns null, so output comes from the included JSP or the calling tag, never
    // from a Struts forward.
    if(actionForm_ != null && actionForm_ instanceof GridForm) {
      try {
        GridForm form = (GridForm) actionForm_;        
        GridInstance grid = getGrid(form, request_);
        if(grid == null) {
          LOG.error("cannot load grid " + form.getInstanceId());
          return null;
        }
        // An instance id is required because it is the key of the session map that
        // setGridOnSession writes.
        if(grid.getInstanceId() == null || "".equals(grid.getInstanceId())) {
          LOG.error("cannot create an instance of grid with grid type " + grid.getGridType() + " - no instance_id parameter is set on the tag.");
          return null;
        }
        
        // Must follow getGrid, because a sort column change looks up its column in the grid type
        // definition that getGrid attaches.
        populateGrid(form, grid);
        
        GridConfig config = (GridConfig) ConfigObjectRepository.getConfigObject(GridConfig.class);
        GridDataDefinition gridDef = config.getGridDataDefinition(grid.getGridData());
        
        if (gridDef == null){  
          throw new IllegalArgumentException("The grid definition could not be found for the given gridData name: " + grid.getGridData());
        }
        
        PageAccessor accessor = PageAccessor.getInstance();
        
        // A new GridData is built from the configured class on each request, so that class needs a
        // public no-argument constructor.
        GridData gd = (GridData) gridDef.getType().newInstance();

        gd.setRequest(request_);
        gd.setConfigParams(gridDef.getConfigParams());

        ResultPage resultPage = null;

        try {
          resultPage = accessor.getPage(gd, request_.getSession(), grid);

          // if the page has no results and the page isn't the first page
          // then set the current index to something sane
          int batchSize = grid.getBatchSize();
          // Pulls the index back when paging ran past the end. Example: 45 items, batch 20, index
          // 60 gives maxPage ceil(45/20) = 3 and index 40, then the page is fetched again; if a
          // ReportResultPageRows allows only 2 pages, the index becomes 20.
          if( ( (resultPage.getResults() == null ) || (resultPage.getResults().length == 0) ) 
              && (grid.getCurrentIndex() > 0) 
              && (batchSize > 0)){
            long numAvailableItems = resultPage.getAvailableItems();
            if (numAvailableItems == 0){
              // if no items were returned, then simply reset to first page
              grid.setCurrentIndex(0);
            } else {
              // otherwise, set the current index to the first element on the last page
              int maxPage = (int)Math.ceil(((double) numAvailableItems) / batchSize);
              if (resultPage instanceof ReportResultPageRows) {
                maxPage = Math.min(((ReportResultPageRows) resultPage).getMaxAllowedPages(), maxPage);
              }
              int newCurrentIndex = (maxPage - 1) * batchSize;
              grid.setCurrentIndex(newCurrentIndex);
              resultPage = accessor.getPage(gd, request_.getSession(), grid);
            }
          }
        } catch (WebComponentException e) {
          LOG.error(e.getMessage(),e);
          // A failed fetch becomes an empty page, so the grid still renders instead of going to
          // the outer error handler.
          resultPage = new ResultPage();
        }


        request_.setAttribute("gridpage", resultPage);
        grid.setCurrentPage(resultPage);
        
        // populateForm sets the form's grid, which populateAdditionalFormFields reads, so this
        // order is needed.
        populateForm(form, grid);
        populateAdditionalFormFields(form, resultPage);
        
        if(grid.getForm() != null && grid.getFormName() != null) {
          // The grid's form is exposed under its own name only for direct action requests, not
          // when called from a tag.
          if(!form.getFromTag()) {
            request_.setAttribute(grid.getFormName(), grid.getForm());
          }
        }
        
        
        // fromTag was set in getGrid from whether the request already carried "$grid_instance";
        // only direct requests include the JSP here.
        if (!form.getFromTag()) {
          RequestDispatcher dispatcher = request_.getRequestDispatcher("/components/grid/grid.jsp");
          dispatcher.include(request_, response_);
          Decorators.setBackgroundTarget(request_, "asi_gridMain2_" + grid.getInstanceId());
        }
      } catch (Exception e) {
        // Any failure, including a missing grid data definition, is logged and reported as the
        // general grid error message.
        LOG.error(e.getMessage(), e);
        addError(request_, new ActionError("error.grid.general"));
        Decorators.setReplaceContents(request_, false);
      }
      return null;
    } 
    // Reached when the mapping supplies no GridForm.
    LOG.error("The grid action class "
        + this.getClass().getName() + " must be initialized with an action form of type " + GridForm.class.getName());
    return null;
  }
  
  
  protected GridInstance getGrid(GridForm form_, HttpServletRequest request_) throws WebComponentException {
    GridInstance grid = (GridInstance)request_.getAttribute("$grid_instance");
    // Records whether a tag placed the grid on the request; main and later code branch on this
    // flag.
    form_.setFromTag(grid != null);

    if (grid == null) {
      // The portlet id is put into a Tiles context under "$i" before the session lookup.
      if (form_.getPortletId() != null) {
        ComponentContext context = new ComponentContext();
        context.putAttribute("$i",form_.getPortletId().toString());
        ComponentContext.setContext(context,request_);
      }
      grid = getGridFromSession(request_,form_.getInstanceId());
    }

    // Populate request with our portlet instance identifier if we have something
    String pageId = grid.getPageId();
    
    if (pageId!=null){
      request_.setAttribute("$p", pageId);
    }

    // The request copy of the form wins over the session copy; if neither exists, the grid keeps
    // whatever form it already had.
    if(grid.getFormName() != null) { // try to get the form from the request, then from the session
      ActionForm actionForm = (ActionForm) request_.getAttribute(grid.getFormName());
      if(actionForm == null) {
        actionForm = (ActionForm) request_.getSession().getAttribute(grid.getFormName());
        if(actionForm != null) {
          grid.setForm(actionForm);
        }
      } else {
        grid.setForm(actionForm);
      }
    }

    GridTypeDefinition gtd = getGridTypeDefinition(grid.getGridType(), request_, grid.getForm());

    // Printable grids can't be sorted
    if(Boolean.TRUE.equals(request_.getAttribute("gridPrint"))) {
      // The definition from GridConfig is shared by every request, so the clone is made
      // unsortable; this works because ColumnDefinition and CellDefinition are Serializable.
      gtd = (GridTypeDefinition) SerializationUtils.clone(gtd); // keep the configured type sortable
      List<ColumnDefinition> columns = gtd.getColumns();
      for(int i = 0; i < columns.size(); i++) {
        ColumnDefinition columnDef = columns.get(i);
        columnDef.setSortable(false);
      }
    }

    grid.setGridTypeDefinition(gtd);

    // Stored on the request so later code in the same request finds this same instance.
    request_.setAttribute("$grid_instance", grid);
    // Rebuilds the sort attribute from the stored column index when the grid has an index but no
    // attribute.
    if (grid.getSortAttribute()==null && grid.getSortColumn()!=null){
      ColumnDefinition cd = grid.getGridTypeDefinition().getColumns().get(grid.getSortColumn());
      grid.setSortAttribute(cd.getColumnSortAttribute());
    }
    // Written back each request so changes to paging and sorting persist in the session.
    setGridOnSession(request_, grid);
    return grid;
  }
  
  /**
   * Static definitions are returned as the shared config object, while dynamic types build a new
   * definition on each call, get their type and bundle location set, and have sort attributes
   * added, as GridConfig.finish does for static ones. Errors thrown while reading the config or
   * building the type come out as IllegalStateException.
   */
  private static GridTypeDefinition getGridTypeDefinition(String name_, HttpServletRequest request_,
    ActionForm form_){
    GridConfig gridConfig = (GridConfig) ConfigObjectRepository.getConfigObject(GridConfig.class);

    Object configured;
    try {
      configured = gridConfig.getGridTypeDefinitions().get(name_);
      if(configured instanceof GridTypeDefinition) {
        return (GridTypeDefinition) configured;
      } else if(configured instanceof DynamicGridType) {
        DynamicGridType dgt = (DynamicGridType) configured;
        dgt.setRequest(request_);
        GridTypeDefinition gtd = dgt.createGridType(
            WebServiceContextFactory.getServiceContext(request_), request_, form_);
        gtd.setType(configured.getClass());
        gtd.setBundleLocation(dgt.getBundleLocationHack());
        GridConfig.updateSortAttributes(gtd);
        return gtd;
      }
    } catch(Exception e) {
      throw new IllegalStateException("Could not get gridType with name: " + name_, e);
    }
    // A missing name and a value of another kind give different messages.
    if(configured == null) {
      throw new IllegalStateException("No gridType with name: " + name_);
    }
    throw new IllegalStateException("Invalid gridType with name " + name_ + ": " + configured);
  }

  protected void populateGrid(GridForm form_, GridInstance grid_) {
    
    // Form values apply only to the grid they were posted for; otherwise the grid keeps its stored
    // state.
    if(form_.getInstanceId() != null && 
        form_.getInstanceId().equals(grid_.getInstanceId())) {
      
   
      if(form_.getBatchSize() > 0) {
        grid_.setBatchSize(form_.getBatchSize());
      }

      // A negative default sort column turns off default sorting; the default is only used when no
      // sort attribute is set yet.
      if (form_.getSortColumn() == null && grid_.getDefaultSortColumn() >= 0 && grid_.getSortAttribute() == null){
        form_.setSortColumn(new Integer(grid_.getDefaultSortColumn()));
      }
      
      if(form_.getSortColumn() != null) { 
        if(grid_.getSortColumn() != null) {
          // Clicking the current sort column flips the direction; a different column keeps the
          // current direction.
          if(form_.getSortColumn().intValue() == grid_.getSortColumn().intValue()) {
            grid_.setSortAscending(!grid_.getSortAscending()); // if the same column is clicked, reverse the order
          }
        }
        grid_.setSortColumn(form_.getSortColumn());
        ColumnDefinition cd = grid_.getGridTypeDefinition().getColumns().get(grid_.getSortColumn());
        grid_.setSortAttribute(cd.getColumnSortAttribute());
      } 
      
      // Next has no upper bound here; main pulls back an index past the last page after fetching.
      if(form_.getNext()) {
        grid_.setCurrentIndex(grid_.getCurrentIndex() + grid_.getBatchSize());
      } else if(form_.getPrevious()) {
        // Example: index 10, batch 20 gives -10, so the index is set to 0.
        if(grid_.getCurrentIndex() - grid_.getBatchSize() < 0) {
          grid_.setCurrentIndex(0);
        } else {
          grid_.setCurrentIndex(grid_.getCurrentIndex() - grid_.getBatchSize());
        }
      } else if(form_.getTop()) {
        grid_.setCurrentIndex( 0 );
      } else {
        //handle the situation where a page number is selected
        if ( form_.getPage() > 0 ) {
          // Pages are 1-based: page 3 with batch 20 gives index 40.
          grid_.setCurrentIndex( grid_.getBatchSize() * ( form_.getPage() - 1 ) );
        }
      }
      
    }
    
  }  
  
  
  /***************************************************************************
   * Put the relevant data from the grid object into the form collection object.
   */
  protected void populateForm(GridForm form_, GridInstance grid_) throws Exception {
    form_.setInstanceId(grid_.getInstanceId());
    
    //populate the current page
  
    if (grid_.getBatchSize() > 0) {
      // Integer division: index 45 with batch 20 gives 2, so page 3.
      form_.setPage(( (int)Math.floor( grid_.getCurrentIndex() / grid_.getBatchSize() ) ) + 1);
    } else {
      form_.setPage(1);
    }
    
    form_.setGrid(grid_);
  }

  protected void populateAdditionalFormFields(GridForm form_, ResultPage resultPage) throws Exception {
    // check if there is a max size for the grid
    if (resultPage instanceof com.torneno.process.analytics2.service.ReportResultPageRows) {
      ReportResultPageRows page = (ReportResultPageRows) resultPage;
      // The grid's total count is compared with the report's maximum allowed rows.
      form_.setLimitReached(form_.getGrid().getCount() > page.getMaxAllowedRows());
      form_.setHasGrouping(page.getHasGrouping());
    }
  }
  
  /***************************************************************************
   * Retrieve the previously configured grid on the session
   */
  protected GridInstance getGridFromSession(HttpServletRequest request_, ComponentContext context_) throws WebComponentException{
    // The instance id is read from the Tiles context attribute "instanceId".
    String instanceId = (String)context_.getAttribute("instanceId");
    return getGridFromSession(request_, instanceId);
  }
  
  /***************************************************************************
   * Retrieve the previously configured grid on the session
   */
  public static GridInstance getGridFromSession(HttpServletRequest request_, String instanceId_){
    if (instanceId_==null)
      return null;

    // No session map yet means no grid was ever stored for this session.
    Map cache = (Map)request_.getSession().getAttribute(GridAction.class.getName() + ".gridInstance");
    if (cache == null){
      return null;
    }
    return (GridInstance) cache.get(instanceId_);
  }
  
  /***************************************************************************
   * Store the updated grid on the session
   */
  public static void setGridOnSession(HttpServletRequest request_, GridInstance grid_){
    if (grid_==null){
      return;
    }

    Map cache = (Map)request_.getSession().getAttribute(GridAction.class.getName() + ".gridInstance");
    if (cache == null){
      cache = new HashMap();
      request_.getSession().setAttribute(GridAction.class.getName() + ".gridInstance", cache);
    }
    // A grid with the same instance id replaces the one stored before it.
    cache.put(grid_.getInstanceId(), grid_);
  }
  
}
