package com.torneno.example;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.torneno.asi.components.hierarchy.HierarchyUtil;
import com.torneno.common.struts.BaseViewAction;

/**
 * Example: changes the trees of the tree page in the session through HierarchyUtil. With a tree (its instance id)
 * and an operation, it draws that tree again, for the page to show in place of the old one; clearAll forgets
 * every tree and goes back to the page.
 */
public class HierarchyExampleAction extends BaseViewAction {

  static final String SITE_MAP = "siteMap";

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    HttpSession session = request.getSession();
    String tree = request.getParameter("tree");
    String op = request.getParameter("op");
    // clearAll is applied before the tree check, so it can be combined with a tree, which is then
    // drawn again after every hierarchy is forgotten.
    if ("clearAll".equals(op)) {
      HierarchyUtil.clearAllHierarchies(session);
    }
    if (tree == null) {
      return mapping.findForward("success");
    }
    // The node equals the tree's node with the same id. Only rename uses the name.
    ExampleTreeFolder folder = new ExampleTreeFolder(request.getParameter("folder"), request.getParameter("name"));
    if ("clearChildren".equals(op)) {
      HierarchyUtil.clearChildren(session, tree, folder);
    } else if ("rename".equals(op)) {
      HierarchyUtil.replaceNodeData(session, tree, folder);
    } else if ("delete".equals(op)) {
      // delete is the only operation that is not given the tree id.
      HierarchyUtil.deleteNode(session, folder);
    } else if ("clearHierarchy".equals(op)) {
      HierarchyUtil.clearHierarchy(session, tree);
    }
    // siteMap is drawn by the static hierarchy component and every other tree by the dynamic one.
    // An unknown op only redraws.
    String component = SITE_MAP.equals(tree) ? "static" : "dynamic";
    // This is a forward, not a redirect, so the drawn tree becomes this response.
    return new ActionForward("/components/hierarchy/" + component + ".do?instanceId=" + tree);
  }
}
