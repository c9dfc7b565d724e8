/*
 * Builds the whole tree at once from static node definitions in HierarchyConfig, linking each node
 * to its parent and giving the context only to the root. Navigation then just opens and closes
 * nodes or sets the active node, because all children already exist.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.hierarchy.HierarchyId;
import com.torneno.common.config.ConfigObjectRepository;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class HierarchyActionStatic extends HierarchyAction {

  private static final String LOG_NAME = HierarchyActionStatic.class.getName();  
  private static final Logger LOG = Logger.getLogger(LOG_NAME);
  
  protected WebTree initFromContext(HierarchyForm form,
      HttpServletRequest request) throws WebComponentException {
    WebTreeContext wtc = WebTreeContext.getContext(request);
    // Forcing menu_type to "static" before delegating puts "static" into the HierarchyId and into
    // the default instance id.
    wtc.putAttribute("menu_type", "static");
	return super.initFromContext(form, request);
  }
  
  protected void processNavigationAction(HierarchyForm form, WebTree tree, HttpServletRequest request) throws WebComponentException {
    String itemId = form.getNodeId();
    String nodeAction = form.getMenuAction();
    
    if (itemId == null) {
      return;
    }
    // Static nodes are matched by id alone, so no item type is passed.
    WebTree nodeForAction = tree.findNode(itemId, null);
    if (nodeForAction == null) {
        LOG.error("error finding node "+itemId);
      return;
    }
    if ("expand".equals(nodeAction) || ("toggle".equals(nodeAction) && !nodeForAction.getIsOpened())) {
      // when the user expands a node, open it
      nodeForAction.setIsOpened(true);
    } else if ("contract".equals(nodeAction) || ("toggle".equals(nodeAction) && nodeForAction.getIsOpened())) {
      // when the user contracts a node, close it
      nodeForAction.setIsOpened(false);
    } else if ("target".equals(nodeAction)) {
        tree.setActiveNode(nodeForAction);
    }
  }

  
  protected WebTree getRootHierarchy(HierarchyId rootId, HttpServletRequest request, WebTreeContext wtc) throws WebComponentException {
    // The root starts at depth 0 with no parent.
    return getHierarchy(rootId.getNodeId(), request, 0, null, wtc);
  }
  
  protected WebTree getHierarchy(String nodeId, HttpServletRequest request, int depth, WebTree parent, WebTreeContext wtc) throws WebComponentException {
  
	HierarchyConfig config = (HierarchyConfig)ConfigObjectRepository.getConfigObject(HierarchyConfig.class);
	StaticNode staticNode = config.getStaticNode(nodeId);

    WebTree tree = new WebTree(parent);

    // Only the root carries the context; descendants reach it through their parent links.
    if (parent == null) {
      tree.setContext(wtc);
    }

    Token tokens[] = {new Token("expr", staticNode.getName())};
    tree.setName(tokens);
    tree.setNodeId(staticNode.getNodeId());
    String href = staticNode.getHref();
    if (href != null) {
      // Paths starting with "/" gain the context path, so "/home.do" under "/app" becomes
      // "/app/home.do". Other hrefs stay as written, and a null href gives an empty token array.
      if (href.startsWith("/")) {
        href = request.getContextPath() + href;
      }
      tokens = new Token[] {new Token("expr", href)};
      tree.setHref(tokens);
    } else {
  	  tree.setHref(new Token[0]);
    }
    tree.setTarget(staticNode.getTarget());
    if (staticNode.getChildren() == null) {
      // A missing child list is replaced by an empty list, written back into the shared config
      // node.
      staticNode.setChildren(new ArrayList());
    }
    
    tree.setNodeDepth(depth);
    // With 1 default level, only the depth-0 root opens.
    if (tree.getDefaultLevelsExpanded() > depth) {
      tree.setIsOpened(true);
    }
    List children = new ArrayList();
    List staticChildren = staticNode.getChildren();
    if (staticChildren != null) {
      int numChildren = staticChildren.size();
      for (int i= 0; i < numChildren; i++) {
        children.add(getHierarchy((String)staticChildren.get(i), request, depth+1, tree, wtc));
      }
    }
    // Only the final child is flagged last in its level, and a node with no children flags
    // nothing.
    if (children.size() > 0) {
      ((WebTree)children.get(children.size()-1)).setIsLastInLevel(true);
    }
    tree.setChildren(children);

    return tree;

  }  
  
  
}
