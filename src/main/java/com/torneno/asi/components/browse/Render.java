/*
 * Main browse action that fills the request for the browse view. It checks the browse id and
 * template, clears earlier browse attributes and merges template defaults into the form. It then
 * shows either a root navigation grid or the node named by rootNodeId/rootNodeType. For a node, it
 * resolves the object through a DropdownResolver, walks its parents into breadcrumbs and picks the
 * grid for its type. Whatever path is taken, including after an exception, it ends by storing
 * create elements, the template, drill-down types and pickable types. setCreateElementsOnRequest
 * is shared with ChangeGrid.
 */
package com.torneno.asi.components.browse;

import com.torneno.asi.components.display.ExpressionTokens;
import com.torneno.asi.components.grid.internal.GridConfig;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BaseViewAction;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Render extends BaseViewAction
{
	private static final Logger LOG = Logger.getLogger(Render.class.getName());

	/**
	 * A numeric root node type equal to this is kept as the string "-3", which also skips the
	 * resolver lookup below.
	 */
	private static Long TYPE_UNKNOWN = new Long(-3);

	public ActionForward main(ActionMapping m_, ActionForm f_, HttpServletRequest q_,
			HttpServletResponse r_)
	{
		BrowseForm browseForm = (BrowseForm) f_;
		ServiceContext sc = WebServiceContextFactory.getServiceContext(q_);

		BrowseConfig browseConfig = (BrowseConfig) ConfigObjectRepository.getConfigObject(BrowseConfig.class);

		// Returns before any request attribute is set or cleared.
		if (browseForm.getBrowseId() == null)
		{
			LOG.error("the browse id must be populated");
			return null;
		}
		String templateName = browseForm.getTemplateName();
		BrowseConfig.BrowseTemplate b = browseConfig.getBrowseTemplate(templateName);
		if (b == null)
			throw new IllegalArgumentException("Could not find a browse template named \""	+ templateName + "\".");

		boolean gridSet = false;

		// Clears attributes already on this request so the view never sees values set earlier in
		// the same request.
		q_.removeAttribute("createElements");
		q_.removeAttribute("breadcrumbs");
		q_.removeAttribute("grid");
		q_.removeAttribute("rootNavigationItem");
		q_.removeAttribute("browse");
		q_.removeAttribute("drilldowntypes");
		q_.removeAttribute("pickable");

		String currentBrowseObject = null;

		try
		{

			browseForm.populateFromDefault(b.getDefaultParameters());

			String rootNodeId = browseForm.getRootNodeId();
			String rootNodeType = browseForm.getRootNodeType();

			// A numeric type such as "7" is replaced by the name of the object type configured for
			// id 7. "-3" stays as it is.
			if (NumberUtils.isNumber(rootNodeType))
			{
				Long tvt = new Long(rootNodeType);

				if (!tvt.equals(TYPE_UNKNOWN))
					rootNodeType = browseConfig.getBrowseObject(tvt).getObjectType().getName();
			}

			String rootNavigationItem = browseForm.getRootNavigationItem();

			if (rootNavigationItem == null || "".equals(rootNavigationItem))
			{
				BrowseConfig.BrowseTemplate.NavItem ni = b.getDefaultRootNavigationItem();
				rootNavigationItem = ni.getName();
			}

			// Missing or empty root node data means no node is selected, so the root navigation
			// grid is shown.
			if (rootNodeType == null || rootNodeId == null || "".equals(rootNodeType)	|| "".equals(rootNodeId))
			{
				createRootNavigationGrid(q_, rootNavigationItem, browseForm, b);
				gridSet = true;
			}
			else
			{
				Class dropdownClass = null;
				BrowseConfig.BrowseObject po = null;

				// For the unknown type, po and dropdownClass stay null, which forces the fallback
				// below.
				if (!rootNodeType.equals(TYPE_UNKNOWN.toString()))
				{
					po = browseConfig.getBrowseObject(rootNodeType);
					dropdownClass = browseConfig.getDropdownResolver(rootNodeType, templateName);
				}

				// The fallback clears the node and reapplies the defaults, which now fill
				// rootNodeId and rootNodeType because they are null, and then retries the resolver
				// for the default type. useParent is switched off so the default node itself is
				// shown.
				if (dropdownClass == null)
				{
					LOG.warn("no dropdown resolver found for " + rootNodeType);
					browseForm.setRootNodeId(null);
					browseForm.setRootNodeType(null);
					browseForm.populateFromDefault(b.getDefaultParameters());
					rootNodeId = browseForm.getRootNodeId();
					rootNodeType = browseForm.getRootNodeType();
					if (rootNodeType != null)
						dropdownClass = browseConfig.getDropdownResolver(rootNodeType, templateName);
					browseForm.setUseParent(false);
				}

				if (dropdownClass != null)
				{
					// Instantiation or resolution failures go to the outer catch, leaving gridSet
					// false so the final fallback applies.
					DropdownResolver dr = (DropdownResolver) dropdownClass.newInstance();
					Object current = dr.getObject(sc, rootNodeId);

					// From here on the type is the runtime class name of the resolved object, and
					// the grid lookup below uses that name.
					rootNodeType = current.getClass().getName();

					ArrayList breadcrumbs = new ArrayList();
					// Each step inserts at the front, so the list runs from the topmost ancestor
					// down to the starting node. If the chain returns a String, that string
					// becomes the navigation item and the walk stops. Example: C's parent is B and
					// B's parent is "Products", giving breadcrumbs [B, C] and rootNavigationItem
					// "Products".
					while (current != null)
					{
						if (current instanceof String)
						{
							rootNavigationItem = (String) current;
							break;
						}
						// When the object's class differs from the current browse object's type,
						// the configuration for that class and its parent resolver take over for
						// the next getParent call.
						if (po == null	|| !po.getObjectType().equals(current.getClass()))
						{
							po = browseConfig.getBrowseObject(current.getClass());
							dr = (DropdownResolver) po.getParentResolver().newInstance();
						}

						Breadcrumb breadcrumb = new Breadcrumb();
						// The node id comes from evaluating the browse object's id wrapped in
						// braces against the current object.
						breadcrumb.setNodeId(ExpressionTokens.replaceAttributes(current, "{" + po.getId()+ "}", q_, null));
						breadcrumb.setNodeType(current.getClass().getName());
						breadcrumb.setDisplayName(ExpressionTokens.replaceAttributes(current, po.getStringDisplay(), q_, null));
						breadcrumbs.add(0, breadcrumb);

						current = dr.getParent(sc, current);
					}

					// With useParent, the last crumb (the node itself) is dropped and its parent
					// becomes the root: [A, B, C] becomes [A, B] with root B. With a single crumb,
					// everything is cleared, so the root navigation grid is used.
					if (browseForm.getUseParent())
					{
						if (breadcrumbs.size() > 1)
						{
							breadcrumbs.remove(breadcrumbs.size() - 1);
							Breadcrumb last = (Breadcrumb) breadcrumbs.get(breadcrumbs.size() - 1);
							rootNodeType = last.getNodeType();
							rootNodeId = last.getNodeId();
							browseForm.setRootNodeId(last.getNodeId());
							browseForm.setRootNodeType(last.getNodeType());
						}
						else
						{
							breadcrumbs.clear();
							rootNodeType = null;
							rootNodeId = null;
							browseForm.setRootNodeId(null);
							browseForm.setRootNodeType(null);
						}
					}

					q_.setAttribute("breadcrumbs", breadcrumbs);
					if (breadcrumbs.size() == 0)
					{
						createRootNavigationGrid(q_, rootNavigationItem, browseForm, b);
						gridSet = true;

					}
					else
					{
						GridConfig gridConfig = (GridConfig) ConfigObjectRepository.getConfigObject(GridConfig.class);
						BrowseConfig.BrowseTemplate.Grid grid = b.getGridForBrowseObject(rootNodeType, browseForm.getBrowseParametersMap(), gridConfig);

						if (grid == null)
							LOG.warn("The browse template " + templateName + " cannot support this root node type " + rootNodeType);
						else
						{
							if (grid.getGridData() == null)
								LOG.error("either the gridData must be set for all grids.");

							// The grid's browse object later selects which create elements apply.
							currentBrowseObject = grid.getBrowseObject();
							q_.setAttribute("grid", grid);
							q_.setAttribute("rootNavigationItem",	rootNavigationItem);
							gridSet = true;
						}
					}
				}
				else
				{
					LOG.warn("no dropdown resolver found for " + rootNodeType);
					createRootNavigationGrid(q_, rootNavigationItem, browseForm, b);
					gridSet = true;
				}
			}
		}
		catch (Exception e)
		{
			LOG.error(e, e);
		}

		// Covers every path that never set a grid, such as an exception or a null grid, using the
		// template's default navigation item.
		if (!gridSet)
			createRootNavigationGrid(q_, null, browseForm, b);

		// Read back from the request because createRootNavigationGrid may have stored the default
		// item's name. It is null when only a grid lookup failed, since the attribute was cleared
		// earlier.
		String rootNavigationItem = (String) q_.getAttribute("rootNavigationItem");
		setCreateElementsOnRequest(q_, b, rootNavigationItem, currentBrowseObject);

		q_.setAttribute("browse",	b);
		q_.setAttribute("drilldowntypes",	browseConfig.getDrillDownTypes(templateName));
		q_.setAttribute("pickable",	browseConfig.getPickableTypes(templateName));

		return m_.findForward("success");
	}

	/**
	 * Uses the named navigation item, or the template default when the name is null or empty. The
	 * item's root node id is set only if the form has none. The item's parameters replace
	 * same-named form parameters, and the item itself is stored as the "grid" attribute.
	 */
	private void createRootNavigationGrid(HttpServletRequest q_,
			String rootNavigationItem, BrowseForm browseForm, BrowseConfig.BrowseTemplate b)
	{
		BrowseConfig.BrowseTemplate.NavItem ni = null;

		if (rootNavigationItem == null || "".equals(rootNavigationItem))
		{
			ni = b.getDefaultRootNavigationItem();
		}
		else
			ni = b.getRootNavigationItem(rootNavigationItem);

		if (browseForm.getRootNodeId() == null)
			browseForm.setRootNodeId(ni.getRootNodeId());
		rootNavigationItem = ni.getName();
		browseForm.getBrowseParametersMap().putAll(ni.getParametersMap());
		q_.setAttribute("rootNavigationItem", ni.getName());
		q_.setAttribute("grid",	ni);
	}

	/**
	 * Only elements with a path are kept. If a browse object is current, the element's browse
	 * object must equal it. If none is current, the element must have no browse object and its
	 * navigation item must match. For example, with current null and item "Products", elements
	 * with no browse object and rootNavigationItem "Products" are kept.
	 */
	public static void setCreateElementsOnRequest(HttpServletRequest q_,
			BrowseConfig.BrowseTemplate b, String rootNavigationItem, String currentBrowseObject)
	{
		List createElementPaths = new ArrayList();

		for (int i = 0; i < b.getCreateElements().length; i++)
		{
			BrowseConfig.BrowseTemplate.CreateElement ce = b.getCreateElements()[i];
			if (ce.getPath() != null)
				if (ce.getBrowseObject() != null && ce.getBrowseObject().equals(currentBrowseObject))
					createElementPaths.add(ce);
				else if (currentBrowseObject == null && ce.getBrowseObject() == null && ce.getRootNavigationItem() != null && ce.getRootNavigationItem().equals(rootNavigationItem))
					createElementPaths.add(ce);
		}

		q_.setAttribute("createElements", createElementPaths);
	}

	/**
	 * One step of the ancestor chain. The node type is the object's class name, and the id and
	 * display name are evaluated from the browse object's expressions.
	 */
	public static class Breadcrumb
	{

		private String nodeType;
		private String nodeId;
		private String displayName;

		public String getDisplayName()
		{
			return displayName;
		}

		public void setDisplayName(String displayName_)
		{
			displayName = displayName_;
		}

		public String getNodeId()
		{
			return nodeId;
		}

		public void setNodeId(String nodeId_)
		{
			nodeId = nodeId_;
		}

		public String getNodeType()
		{
			return nodeType;
		}

		public void setNodeType(String nodeType_)
		{
			nodeType = nodeType_;
		}

		@Override
		public String toString()
		{
			return "nodeId: " + nodeId + ", nodeType: " + nodeType
					+ ",displayName: " + displayName;
		}
	}
}
