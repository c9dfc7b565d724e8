/*
 * Builds trees lazily with NodeBuilderAccessor, so child nodes come from builders rather than
 * fixed configuration. getRootHierarchy builds the root, then buildHierarchy recursively builds
 * children for every node that the default-level rule opens. processNavigationAction finds the
 * clicked node by id and type, then expands it, contracts it, targets it or makes it the display
 * root. Expanding builds children on demand.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.hierarchy.HierarchyId;
import com.torneno.asi.components.hierarchy.HierarchyUtil;
import com.torneno.common.ArrayUtil;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.collaboration.FolderService;
import com.torneno.suiteapi.common.ServiceLocator;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class HierarchyActionDynamic extends HierarchyAction {
  private static final String LOG_NAME = HierarchyActionDynamic.class.getName();  
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  protected void processNavigationAction(HierarchyForm form, WebTree tree, HttpServletRequest request) throws WebComponentException {
    String menuType = tree.getMenuType();
    String itemType = form.getNodeItemType();
    String itemId = form.getNodeId();    
	  String nodeAction = form.getMenuAction();

	// A request without a node id or type is a plain redisplay, so the tree is left unchanged.
	if (itemId == null || itemType == null || "".equals(itemType)) {
      return;                        
	}

	WebTree nodeForAction = tree.findNode(itemId, itemType);
	if (nodeForAction == null) {
      // For knowledge center nodes, the id may be a content id, so it is mapped to its folder id
      // and looked up again. A non-numeric id makes Long.parseLong throw, and main logs the
      // exception.
      if ( HierarchyUtil.isKnowledgeCenterNode(menuType, itemType)) {
        ServiceContext sc = WebServiceContextFactory.getServiceContext(request);
        FolderService fs = ServiceLocator.getFolderService(sc);
        Long folderId = fs.getFolderIdForContentId(new Long(Long.parseLong(itemId)));
        nodeForAction = tree.findNode(folderId.toString(), itemType);
        if (nodeForAction == null) {
          LOG.warn("Node " + itemId + " " + itemType + " not found for " + menuType);
          return;                        
        }
      } else {
        LOG.warn("Node " + itemId + " " + itemType + " not found for " + menuType);
        return;                        
      }      
	}

  try {

    if (nodeForAction != null) {
      // A toggle opens a closed node here, and the next branch closes an open one.
      if ("expand".equals(nodeAction) || ("toggle".equals(nodeAction) && !nodeForAction.getIsOpened())) {
        // when the user expands a node, add child nodes
        nodeForAction.setIsOpened(true);
        
        // A cached node that already has children is reopened as it is, and any other node gets
        // its children rebuilt.
        if (!nodeForAction.getCache() || nodeForAction.getChildren() == null) {
          // build children
          NodeBuilderAccessor builder = new NodeBuilderAccessor(this.servlet, menuType, nodeForAction.getNodeType(), null);
          nodeForAction.setChildren(ArrayUtil.asList(builder.buildChildren(this.servlet, request, nodeForAction)));
          // Opens every ancestor so the newly built children are visible up to the root.
          WebTree parent = nodeForAction.getParentNode();
          while (parent != null) {
            parent.setIsOpened(true);
            parent = parent.getParentNode();
          }
        }
        nodeForAction.resetCurrentDisplayRoot();
      } else if ("contract".equals(nodeAction) || ("toggle".equals(nodeAction) && nodeForAction.getIsOpened())) {
        // when the user contracts a node, close it
        nodeForAction.setIsOpened(false);
      } else if ("target".equals(nodeAction)) {
        tree.setActiveNode(nodeForAction);
	    } else if ("set_display_root".equals(nodeAction)) {
  		  nodeForAction.setCurrentDisplayRoot(nodeForAction);
  	  }
	}
  } catch (NullPointerException npe) {
    //Do nothing
  }
  }  

  /**
   * Returns null when the builder yields no root node. The root is the only node at its level, so
   * it is flagged as last.
   */
  protected WebTree getRootHierarchy(HierarchyId rootId,
      HttpServletRequest request, WebTreeContext wtc) throws WebComponentException {

    NodeBuilderAccessor builder = new NodeBuilderAccessor(this.servlet, rootId.getMenuType(), rootId.getNodeType(), wtc);
    WebTree tree = builder.buildCurrentNode(this.servlet, request, rootId.getNodeId(), null);
    if (tree == null) {
      return null;
    }
    tree.setContext(wtc);
    tree.setIsLastInLevel(true);
    buildHierarchy(request, tree);
    return tree;
  }
  
  protected void buildHierarchy(HttpServletRequest request, WebTree tree) throws WebComponentException {
    // A negative level count opens every level. Otherwise a node opens while depth < startAtDepth
    // + levels; with 2 levels and startAtDepth 0, depths 0 and 1 open, but depth 2 does not.
    if ((tree.getDefaultLevelsExpanded() < 0) || 
       (tree.getDefaultLevelsExpanded() + tree.getStartAtDepth() > tree.getNodeDepth())) {
      tree.setIsOpened(true);
    } 
    // Children of an unopened node are not built, so recursion stops there until the user expands
    // it.
    if (tree.getIsOpened()) {
      NodeBuilderAccessor builder = new NodeBuilderAccessor(this.servlet, tree.getMenuType(), tree.getNodeType(), null);
      tree.setChildren(ArrayUtil.asList(builder.buildChildren(this.servlet, request, tree)));
      List children = tree.getChildren();
      if (children != null) {
        int numChildren = children.size();
        for (int i= 0; i < numChildren; i++) {
          buildHierarchy(request, (WebTree)children.get(i));
        }
      }
    }
  }
}
