package com.torneno.asi.components.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.common.FakeRequest;
import com.torneno.asi.components.hierarchy.beans.CollabHome;
import com.torneno.asi.components.hierarchy.internal.HierarchyAction;
import com.torneno.asi.components.hierarchy.internal.WebTree;
import com.torneno.suiteapi.knowledge.KnowledgeFolder;
import com.torneno.suiteapi.rules.RulesFolder;

class HierarchyUtilTest {

  private final HttpSession session = FakeRequest.session(new HashMap<String, Object>());

  /** A drawn tree (root, then its children) kept in the session under that instance id. */
  private WebTree tree(String instanceId, Object rootData, Object... childData) {
    WebTree root = node(null, "0", rootData);
    List<WebTree> children = new ArrayList<WebTree>();
    for (int i = 0; i < childData.length; i++) {
      WebTree child = node(root, String.valueOf(i + 1), childData[i]);
      child.setChildren(new ArrayList<WebTree>());
      children.add(child);
    }
    root.setChildren(children);
    HierarchyAction.setHierarchy(session, instanceId, root);
    return root;
  }

  private static WebTree node(WebTree parent, String id, Object data) {
    WebTree node = new WebTree(parent);
    node.setNodeId(id);
    node.setNodeType("folder");
    node.setData(data);
    node.getQualifiedNodeId();
    return node;
  }

  private static KnowledgeFolder kf(long id) {
    KnowledgeFolder f = new KnowledgeFolder();
    f.setId(id);
    return f;
  }

  private static CollabHome home(String id, String name) {
    CollabHome h = new CollabHome();
    h.setId(id);
    h.setName(name);
    return h;
  }

  private static WebTree child(WebTree root, int i) {
    return (WebTree) root.getChildren().get(i);
  }

  @Test
  void clearChildrenFindsTheNodeByItsDataInOneOrEveryTree() {
    WebTree a = tree("a", kf(1), kf(2), kf(3));
    WebTree b = tree("b", kf(9), kf(2));
    HierarchyUtil.clearChildren(session, "a", kf(2));
    assertNull(child(a, 0).getChildren());
    assertNotNull(child(b, 0).getChildren());
    assertNotNull(child(a, 1).getChildren());

    HierarchyUtil.clearChildren(session, kf(2));
    assertNull(child(b, 0).getChildren());
    HierarchyUtil.clearChildren(session, "missing", kf(2));
  }

  @Test
  void deleteNodeRemovesAChildOrClearsTheTreeAtItsRoot() {
    WebTree a = tree("a", home("r", "Root"), home("x", "X"), home("y", "Y"));
    WebTree b = tree("b", home("s", "Other"), home("y", "Y"));
    HierarchyUtil.deleteNode(session, home("y", null));
    assertEquals(1, a.getChildren().size());
    assertEquals("x", ((CollabHome) child(a, 0).getData()).getId());
    assertTrue(b.getChildren().isEmpty());

    HierarchyUtil.deleteNode(session, "a", home("r", null));
    assertSame(a, HierarchyAction.getHierarchy(session, "a"));
    assertNull(a.getChildren());
  }

  @Test
  void replaceNodeDataPutsTheNewDataOnTheMatchingNode() {
    WebTree a = tree("a", home("r", "Root"), home("x", "Old"));
    CollabHome renamed = home("x", "New");
    HierarchyUtil.replaceNodeData(session, "a", renamed);
    assertSame(renamed, child(a, 0).getData());
  }

  @Test
  void clearHierarchyDropsTheChildrenAndClearAllForgetsEveryTree() {
    WebTree a = tree("a", kf(1), kf(2));
    tree("b", kf(1));
    HierarchyUtil.clearHierarchy(session, new HierarchyId("a", "b", "c"));
    HierarchyUtil.clearHierarchy(session, "a");
    assertNull(a.getChildren());
    HierarchyUtil.clearAllHierarchies(session);
    assertNull(HierarchyAction.getHierarchy(session, "b"));
  }

  @Test
  void refreshContentHierarchiesClearsTheTreesOfThatContentType() {
    RulesFolder rule = new RulesFolder();
    rule.setId(5L);
    WebTree rules = tree(HierarchyUtil.RULES_HIERARCHY, rule, rule);
    WebTree pub = tree(HierarchyUtil.PUBLIC_COMMUNITIES_HIERARCHY, kf(1), kf(5));
    WebTree personal = tree(HierarchyUtil.PERSONAL_COMMUNITIES_HIERARCHY, kf(2), kf(3));

    HierarchyUtil.refreshContentHierarchies(session, 5L, 2);
    assertNull(child(pub, 0).getChildren());
    assertNotNull(child(rules, 0).getChildren());
    HierarchyUtil.refreshContentHierarchies(session, null, 2);
    assertNull(personal.getChildren());

    HierarchyUtil.refreshContentHierarchies(session, 5L, 32);
    assertNull(rules.getChildren());
    rules = tree(HierarchyUtil.RULES_HIERARCHY, rule, rule);
    HierarchyUtil.refreshContentHierarchies(session);
    assertNull(rules.getChildren());

    assertTrue(HierarchyUtil.isRulesHierarchy(HierarchyUtil.EXPRESSION_EDITOR_HIERARCHY));
    assertTrue(HierarchyUtil.isKnowledgeCenterNode("content", "kc_with_image"));
    assertFalse(HierarchyUtil.isKnowledgeCenterNode("content", "folder"));
  }
}
