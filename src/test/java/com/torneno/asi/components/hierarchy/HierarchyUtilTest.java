/*
 * Builds one-level WebTrees in a session through HierarchyAction.setHierarchy, filed under
 * HierarchyUtil's hierarchy names. It then checks which nodes
 * HierarchyUtil.refreshContentHierarchies, clearChildren and deleteNode change. A cleared node is
 * recognised by its children list becoming null.
 */
package com.torneno.asi.components.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.common.FakeRequest;
import com.torneno.asi.components.hierarchy.internal.HierarchyAction;
import com.torneno.asi.components.hierarchy.internal.WebTree;
import com.torneno.example.ExampleTreeFolder;
import com.torneno.suiteapi.knowledge.KnowledgeFolder;
import com.torneno.suiteapi.rules.RulesFolder;

class HierarchyUtilTest {

  private final HttpSession session = FakeRequest.session(new HashMap<String, Object>());

  /** A drawn tree (root, then its children) kept in the session under that instance id. */
  private WebTree tree(String instanceId, Object rootData, Object... childData) {
    // The root gets id "0" and the children get "1" to "n". Each child starts with an empty
    // children list, so a clear shows as a change from empty to null.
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
    return node;
  }

  private static KnowledgeFolder kf(long id) {
    KnowledgeFolder f = new KnowledgeFolder();
    f.setId(id);
    return f;
  }

  private static WebTree child(WebTree root, int i) {
    return (WebTree) root.getChildren().get(i);
  }

  @Test
  void refreshContentHierarchiesClearsTheTreesOfThatContentType() {
    RulesFolder rule = new RulesFolder();
    rule.setId(5L);
    // The same rule, id 5, is the data of both the root and its child.
    WebTree rules = tree(HierarchyUtil.RULES_HIERARCHY, rule, rule);
    WebTree pub = tree(HierarchyUtil.PUBLIC_COMMUNITIES_HIERARCHY, kf(1), kf(5));
    WebTree personal = tree(HierarchyUtil.PERSONAL_COMMUNITIES_HIERARCHY, kf(2), kf(3));

    // With id 5 and type 2, the public tree's child holding folder 5 loses its children. The rules
    // tree's child, whose rule also has id 5, keeps its children.
    HierarchyUtil.refreshContentHierarchies(session, 5L, 2);
    assertNull(child(pub, 0).getChildren());
    assertNotNull(child(rules, 0).getChildren());
    // A null id clears the personal tree right at its root.
    HierarchyUtil.refreshContentHierarchies(session, null, 2);
    assertNull(personal.getChildren());

    // With type 32 and id 5, the rules root, whose data also has id 5, loses its children.
    HierarchyUtil.refreshContentHierarchies(session, 5L, 32);
    assertNull(rules.getChildren());
    // The cleared tree is rebuilt so the no-argument refresh can be seen to clear the rules tree
    // as well.
    rules = tree(HierarchyUtil.RULES_HIERARCHY, rule, rule);
    HierarchyUtil.refreshContentHierarchies(session);
    assertNull(rules.getChildren());

    assertTrue(HierarchyUtil.isRulesHierarchy(HierarchyUtil.EXPRESSION_EDITOR_HIERARCHY));
    // Whether a node counts as a knowledge-center node depends on its node type: kc_with_image
    // counts, folder does not.
    assertTrue(HierarchyUtil.isKnowledgeCenterNode("content", "kc_with_image"));
    assertFalse(HierarchyUtil.isKnowledgeCenterNode("content", "folder"));
  }

  @Test
  void aNodeIsDeletedFromTheTreesOfTheSessionIfThereAreAny() {
    // A session holding no trees: both calls must return without throwing.
    HttpSession none = FakeRequest.session(new HashMap<String, Object>());
    HierarchyUtil.clearChildren(none, kf(1));
    HierarchyUtil.deleteNode(none, kf(1));

    WebTree pub = tree(HierarchyUtil.PUBLIC_COMMUNITIES_HIERARCHY, kf(1), kf(5), kf(6));
    // The node is found through a new KnowledgeFolder with the same id, not the same object, so
    // matching goes by data equality. Only the child holding folder 6 is left.
    HierarchyUtil.deleteNode(session, kf(5));
    assertEquals(1, pub.getChildren().size());
    assertEquals(6L, ((KnowledgeFolder) child(pub, 0).getData()).getId().longValue());

    // nodes, and the data of nodes, of one id are one in a hash set
    assertTrue(new HashSet<Object>(List.of(node(null, "1", null))).contains(node(null, "1", null)));
    assertTrue(new HashSet<Object>(List.of(new ExampleTreeFolder("7", "a"))).contains(new ExampleTreeFolder("7", "b")));
  }
}
