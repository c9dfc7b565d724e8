/*
 * Builds, caches and displays a navigation tree for a Struts request. main gets the tree from
 * initTree, which reads the root from the request's WebTreeContext or else from the form's
 * instance id, then lets a subclass apply the clicked menu action through processNavigationAction.
 * When the form asks for display, main forwards to the tree's menu page. Trees are kept per
 * session in a map under HierarchyUtil.WEB_TREE_MAP_KEY, keyed by instance id. getHierarchy fills
 * that map through the subclass's getRootHierarchy.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.torneno.asi.components.common.Decorators;
import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.hierarchy.HierarchyId;
import com.torneno.asi.components.hierarchy.HierarchyUtil;
import com.torneno.common.struts.BaseViewAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class HierarchyAction extends BaseViewAction {
  private static Logger LOG = Logger.getLogger(HierarchyAction.class.getName());
  
  public HierarchyAction() {
    super();
  }
  
  /**
   * The tree may be null when no root could be built; any exception thrown here is logged by main,
   * and the tree is then discarded.
   */
  protected abstract void processNavigationAction(HierarchyForm form, WebTree tree, HttpServletRequest request) throws WebComponentException;
  /**
   * rootId is null when the lookup came through initFromRequest and the session had no cached
   * tree.
   */
  protected abstract WebTree getRootHierarchy(HierarchyId rootId, HttpServletRequest request, WebTreeContext wtc) throws WebComponentException;
  

  /**
   * Returns null, so no forward, when display is off, when building or navigation failed, or on
   * any RuntimeException.
   */
  public ActionForward main(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest request, HttpServletResponse response) {
  	try {
  	  HierarchyForm form = (HierarchyForm) actionForm;
      WebTree hierarchy = null;
      
      try {
        // Reattaches the current request's context, because the tree may come from the session
        // cache of an earlier request.
        WebTreeContext wtc = WebTreeContext.getContext(request);
		    hierarchy = initTree(form, request);
        if (hierarchy != null && wtc != null) {
          hierarchy.setContext(wtc);
        }
        processNavigationAction(form, hierarchy, request);
      } catch (Exception e) {
        LOG.error(e.getMessage(), e);
		hierarchy = null;
      }
      
      // fromTile is false only when the request had no WebTreeContext, as set by initTree.
      if (!form.getFromTile()) {
        Decorators.setBackgroundTarget(request, "asi_hierarchy_component_" + form.getInstanceId());
      }
      if (form.getDisplay() && hierarchy != null) {
        // The form receives the current display root, which set_display_root can move below the
        // real root.
        form.setWebTree(hierarchy.getCurrentDisplayRoot());
        form.setPath(actionMapping.getPath());
        return new ActionForward(hierarchy.getMenuPage(), false);
      }
      
      return null;
  	} catch (RuntimeException re) {
	  LOG.error(re.getMessage(), re);
	  return null;
  	}
  }
  
  /**
   * Records in the form which source was used, because main reads fromTile afterwards.
   */
  protected WebTree initTree(HierarchyForm form, HttpServletRequest request) throws WebComponentException {
	WebTree hierarchy = null;
	WebTreeContext wtc = WebTreeContext.getContext(request);
	if (wtc != null) { // if web tree context exists, always initialize tree from context
      hierarchy = initFromContext(form, request);
      form.setFromTile(true);
	} else {  // otherwise initialize tree from the request
      hierarchy = initFromRequest(form, request);
      form.setFromTile(false);
	}
	return hierarchy;
  }

  protected WebTree initFromContext(HierarchyForm form, HttpServletRequest request) throws WebComponentException {
	  WebTreeContext wtc = WebTreeContext.getContext(request);
	  if (wtc != null) {
	    String instanceId = (String)wtc.getAttribute("instance_id");
		String menuType = (String)wtc.getAttribute("menu_type");
	    String rootItemType = (String)wtc.getAttribute("root_node_type");
	    String rootItemId = (String)wtc.getAttribute("root_node_id");
	    HierarchyId id = new HierarchyId(menuType, rootItemType, rootItemId);
		// With no instance_id, the HierarchyId string is the cache key, so contexts naming the
		// same menu type and root share one cached tree.
		if (instanceId != null && !"".equals(instanceId)) {
	      form.setInstanceId(instanceId);
		} else {
		  form.setInstanceId(id.toString());
		}
		WebTree tree = null;
		String clearCache = (String)wtc.getAttribute("clear_cache");
		// Only the exact string "true" clears the cache, which forces getHierarchy to rebuild the
		// tree.
		if ("true".equals(clearCache)) {
          clearHierarchy(request.getSession(), form.getInstanceId());
		}
		tree = getHierarchy(form.getInstanceId(), id, request);
	    tree.setContext(wtc);
  	    String targetNodeId = tree.getTargetNodeId();
  	    String targetNodeType = tree.getTargetNodeType();
	    // The active node is whatever node matches the tree's own target id and type, looked up
	    // anew on each request.
	    WebTree targetedNode = tree.findNode(targetNodeId, targetNodeType);
	    tree.setActiveNode(targetedNode);
		return tree;
	  } else {
		  LOG.error("no WebTreeContext found on request.  Returning null.");
		  return null;
	  }	  
  }
    
  protected WebTree initFromRequest(HierarchyForm form, HttpServletRequest request) throws WebComponentException {
	// Depends on a tree already cached under the form's instance id.
	return getHierarchy(form.getInstanceId(), null, request);  
  }
  
  protected WebTree getHierarchy(String instanceId, HierarchyId rootId, 
	  HttpServletRequest request) throws WebComponentException {

    // On a cache miss, the tree is built by the subclass and stored. On a hit whose children are
    // null, it is rebuilt from the root ids kept in its own context.
    WebTree hierarchy = getHierarchy(request.getSession(), instanceId);
    if (hierarchy == null) {
      WebTreeContext wtc = WebTreeContext.getContext(request);
      hierarchy = getRootHierarchy(rootId, request, wtc);
      setHierarchy(request.getSession(), instanceId, hierarchy);
    } else {
      // if the hierarchy is no longer complete, re-initialize it
      if (hierarchy.getChildren() == null) {
	    // The cached tree's context supplies menu type and root, since no HierarchyId is passed on
	    // this path.
	    WebTreeContext wtc = hierarchy.getContext();
	    String menuType = (String)wtc.getAttribute("menu_type");
	    String rootItemType = (String)wtc.getAttribute("root_node_type");
	    String rootItemId = (String)wtc.getAttribute("root_node_id");

        HierarchyId id = new HierarchyId(menuType, rootItemType, rootItemId);
        hierarchy = getRootHierarchy(id, request, wtc);
        setHierarchy(request.getSession(), instanceId, hierarchy);
      }  
    }
    return hierarchy;
  }
  
  public static WebTree getHierarchy(HttpSession session, String id) {
	Map map = (Map)session.getAttribute(HierarchyUtil.WEB_TREE_MAP_KEY);
	// Null when the session has no map yet or no entry for the id.
	return (map != null ? (WebTree)map.get(id) : null);
  }
    
  public static void setHierarchy(HttpSession session, String id, WebTree tree) {
	Map map = (Map)session.getAttribute(HierarchyUtil.WEB_TREE_MAP_KEY);
	if (map == null) {
	  // The map is created lazily on first store.
	  map = new HashMap();
	  session.setAttribute(HierarchyUtil.WEB_TREE_MAP_KEY, map);
	}
	// Replaces any tree already stored under the id; a null tree is stored as is.
	map.put(id, tree);
  }

  public static void clearHierarchy(HttpSession session, String id) {
    Map map = (Map)session.getAttribute(HierarchyUtil.WEB_TREE_MAP_KEY);
    // Nothing happens when no tree was ever stored in this session.
    if (map != null) {
      map.remove(id);
    }
  }
  
}
