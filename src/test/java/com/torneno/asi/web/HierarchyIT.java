/*
 * Integration tests that drive the example hierarchy pages over HTTP and check the returned HTML
 * by substring. The dynamic folder tree (instance exampleFolders) is redrawn by each node action
 * request, such as expand, contract, toggle, target or set_display_root, and its state carries
 * over from one request to the next. Every test therefore calls page() first to rebuild both trees
 * before acting. The static site map tree and the example controller's session edits (rename,
 * clearChildren, delete) are checked the same way, by reading the HTML each request returns.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HierarchyIT {

  /**
   * Element id of the dynamic tree component; every node action response must name it again in
   * data-target.
   */
  private static final String FOLDERS = "asi_hierarchy_component_exampleFolders";

  /** The example page with both trees built afresh. */
  private static String page() throws Exception {
    // Clearing first makes the following GET draw both trees from their initial state, so nodes
    // opened or targeted by an earlier test do not show up in the next one.
    Web.get("/example/hierarchy.do?op=clearAll");
    return Web.get("/example/hierarchy.jsp").body();
  }

  /**
   * Sends one menu action for one node of the folder tree and returns the redrawn HTML; nodeId and
   * menuAction go into the query unencoded, so they must be URL-safe as given.
   */
  private static String folders(String nodeId, String menuAction) throws Exception {
    return Web.get("/components/hierarchy/dynamic.do?instanceId=exampleFolders&nodeItemType=kc_with_image&nodeId="
        + nodeId + "&menuAction=" + menuAction).body();
  }

  /**
   * Builds the start of a node's children container up to its display value, so appending block or
   * none checks visibility; for example children("101") + "block" asserts that node 101's children
   * are shown.
   */
  private static String children(String nodeId) {
    return "id=\"asi_hierarchy_children_exampleFolders_kc_with_image___" + nodeId + "\" style=\"display:";
  }

  /**
   * The whole page goes into the failure message, so a failed check shows what was actually
   * rendered.
   */
  private static void assertHas(String html, String... parts) {
    for (String part : parts) {
      assertTrue(html.contains(part), part + " in " + html);
    }
  }

  @Test
  void dynamicTreeShowsOneLevelAndBuildsChildrenWhenANodeOpens() throws Exception {
    String page = page();
    assertHas(page, "id=\"" + FOLDERS + "\"", "Library</a>", "Reports</a>", "Drafts</a>", "folder.png",
        "href=\"/example/hierarchy.jsp?folder=101&type=kc_with_image\"");
    // Children are built only when a node opens, so the label of a child of node 101 must be
    // absent before the expand.
    assertFalse(page.contains("2024"), page);

    String opened = folders("101", "expand");
    assertHas(opened, "data-target=\"" + FOLDERS + "\"", "2024</a>", children("101") + "block");
    // Contract hides the children; toggle then flips that hidden state back to shown, so these two
    // calls must stay in this order.
    assertHas(folders("101", "contract"), children("101") + "none");
    assertHas(folders("101", "toggle"), children("101") + "block");
  }

  @Test
  void targetingMarksTheNodeAndAContentItemTargetsItsFolder() throws Exception {
    page();
    // Targeting folder 102 bolds its label and swaps its icon for the open-folder image.
    assertHas(folders("102", "target"), "<strong>Drafts</strong>", "folder-open.png");
    // Targeting 101 in between ensures the next check cannot pass merely because 102 is still the
    // target left by the line before.
    folders("101", "target");
    // Targeting node 110 makes the bold label that of folder 102 again, so this content item
    // targets its folder.
    assertHas(folders("110", "target"), "<strong>Drafts</strong>");
    // The folder parameter of the page request selects the target just as the target menu action
    // does.
    assertHas(Web.get("/example/hierarchy.jsp?folder=101&type=kc_with_image").body(), "<strong>Reports</strong>");
  }

  @Test
  void openingADeepNodeMovesTheDisplayRootAndTheBreadcrumbLeadsBack() throws Exception {
    page();
    folders("101", "expand");
    // Expanding node 103, a level below 101, moves the display root: node 100's div is no longer
    // drawn, and a breadcrumb link back to it appears with a set_display_root action.
    String moved = folders("103", "expand");
    assertHas(moved, "Quarter 1</a>", "set_display_root", "Library</a> &gt;");
    assertFalse(moved.contains("asi_hierarchy_div_exampleFolders_kc_with_image___100"), moved);
    // set_display_root on 100 brings the top node's div back.
    assertHas(folders("100", "set_display_root"), "asi_hierarchy_div_exampleFolders_kc_with_image___100");
  }

  @Test
  void staticTreeOpensNodesAndIsBuiltAgainAfterBeingCleared() throws Exception {
    assertHas(page(), "id=\"asi_hierarchy_component_siteMap\"", "Examples</a>", "Components</a>",
        "href=\"/example/merge.do\"", "id=\"asi_hierarchy_children_siteMap_null___components\" style=\"display:none");
    String opened = Web.get("/components/hierarchy/static.do?instanceId=siteMap&nodeId=components&menuAction=toggle").body();
    assertHas(opened, "data-target=\"asi_hierarchy_component_siteMap\"",
        "id=\"asi_hierarchy_children_siteMap_null___components\" style=\"display:block");
    // clearHierarchy rebuilds the site map from its definition, so its top nodes are drawn again.
    assertHas(Web.get("/example/hierarchy.do?tree=siteMap&op=clearHierarchy").body(), "Examples</a>", "Template merge</a>");
  }

  @Test
  void hierarchyUtilChangesTheTreeInTheSession() throws Exception {
    page();
    folders("101", "expand");
    // Renaming 102 keeps the tree's open state, so the child of 101 built by the earlier expand is
    // still shown.
    assertHas(Web.get("/example/hierarchy.do?tree=exampleFolders&op=rename&folder=102&name=Sketches").body(),
        "Sketches</a>", "2024</a>");
    // clearChildren drops the built children of 101; the expand at the end rebuilds them.
    String forgotten = Web.get("/example/hierarchy.do?tree=exampleFolders&op=clearChildren&folder=101").body();
    assertFalse(forgotten.contains("2024"), forgotten);
    String removed = Web.get("/example/hierarchy.do?tree=exampleFolders&op=delete&folder=102").body();
    assertHas(removed, "Reports</a>");
    assertFalse(removed.contains("Sketches"), removed);
    assertHas(folders("101", "expand"), "2024</a>");
  }

  @Test
  void targetFormPostsToTheRendererInTheHiddenFrame() throws Exception {
    // The targeting form posts to the renderer into the hidden fProcess frame rather than the page
    // itself.
    assertHas(page(), "action=\"/components/hierarchy/render.do", "target=\"fProcess\"");
  }
}
