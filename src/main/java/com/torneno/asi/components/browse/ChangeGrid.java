/*
 * POST-only action that re-selects the grid shown for a browse template after the form changes.
 * When the form has no root node id or type, it builds a grid from the form's root navigation
 * item, copies that item's root node id and parameters into the form, and filters create elements
 * by the item's name. Otherwise it asks the template for the grid matching the root node type,
 * given the form parameters and GridConfig, and filters create elements by that type. Both paths
 * store the grid and template on the request, set the background target and forward to "success".
 */
package com.torneno.asi.components.browse;

import com.torneno.asi.components.common.Decorators;
import com.torneno.asi.components.grid.internal.GridConfig;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.common.struts.SupportedHttpMethods;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SupportedHttpMethods(SupportedHttpMethods.Method.POST)
public class ChangeGrid extends BaseViewAction
{
	private static final Logger LOG = Logger.getLogger(ChangeGrid.class.getName());
	
	public ActionForward main(ActionMapping m_, ActionForm f_, HttpServletRequest q_, HttpServletResponse r_)
	{
		BrowseForm browseForm = (BrowseForm) f_;
		
		BrowseConfig browseConfig = (BrowseConfig) ConfigObjectRepository.getConfigObject(BrowseConfig.class);
		BrowseConfig.BrowseTemplate b = browseConfig.getBrowseTemplate(browseForm.getTemplateName());

		BrowseConfig.BrowseTemplate.Grid grid = null;
		
		String rootNodeId = browseForm.getRootNodeId();
		String rootNodeType = browseForm.getRootNodeType();
		// Empty strings count as missing, so a posted rootNodeType="" takes the navigation-item
		// path.
		if(rootNodeType==null || rootNodeId ==null || "".equals(rootNodeType) || "".equals(rootNodeId))
		{
			// build the grid from the root navigation item of this template
			BrowseConfig.BrowseTemplate.NavItem ni = b.getRootNavigationItem(browseForm.getRootNavigationItem());
			
			grid = new BrowseConfig.BrowseTemplate.Grid();
			grid.setGridData(ni.getGridData());
			grid.setNoResultsText(ni.getNoResultsText());
			
			// Unlike Render's root navigation helper, this overwrites the form's root node id even
			// when it is already set. putAll replaces any existing parameter of the same name with
			// the navigation item's value.
			browseForm.setRootNodeId(ni.getRootNodeId());
			browseForm.getBrowseParametersMap().putAll(ni.getParametersMap());
			
			Render.setCreateElementsOnRequest(q_, b, ni.getName(), null);
		}
		else
		{		
			GridConfig gridConfig = (GridConfig) ConfigObjectRepository.getConfigObject(GridConfig.class);
			grid = b.getGridForBrowseObject(browseForm.getRootNodeType(), browseForm.getBrowseParametersMap(),gridConfig );

			// A missing grid or missing grid data is only logged; whatever grid was found, even
			// null, is still stored below.
			if (grid == null)
				LOG.warn("The browse template " + browseForm.getTemplateName() + " cannot support this root node type " + rootNodeType);
			else if(grid.getGridData()==null)
				LOG.error("the gridData must be set for all grids.");
			// The root node type is passed as the current browse object, so only create elements
			// bound to that type are kept.
			Render.setCreateElementsOnRequest(q_, b, null, browseForm.getRootNodeType());
		}
		
		q_.setAttribute("grid", grid);
		q_.setAttribute("browse",b );
		
		// For browse id "b1" the target is "b1_asiPickerSelector".
		Decorators.setBackgroundTarget(q_, browseForm.getBrowseId()+"_asiPickerSelector");
		return m_.findForward("success");
	}
}
