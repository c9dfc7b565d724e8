/*
 * Drives the picker2 dialog for the exampleItems type with picker id p1, then its follow-up
 * background requests, and asserts on the HTML each returns. tab() cuts the dialog into one tab's
 * slice using the data-tab-index markers, and rows() reads each result row's check box value in
 * the form type/id/label. The node click, grid-to-grid drill, search and browse navigation
 * requests each answer with a fragment. background() checks that each fragment replaces a named
 * element, whose id encodes picker id, tab index and grid index, as in
 * picker_grid_component_p1_1_0.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The example picker dialog, its tree node clicks, drill-downs, searches and browse navigation. */
class PickerIT {

  /**
   * Query fields shared by every follow-up request; they tie the request to the dialog instance
   * and its template.
   */
  private static final String PICKER = "pickerId=p1&pickerType=exampleItems";
  /**
   * Node type of the folder tree, used in node links and drill requests.
   */
  private static final String FOLDER = "com.torneno.example.ExampleTreeFolder";

  /**
   * customRef picks the folder the tree tab starts from, as treeStartsAtEachRequestsCustomRef
   * shows.
   */
  private static String dialog(String customRef) throws Exception {
    return Web.get("/components/picker2/picker.do?type=exampleItems&pickerId=p1&customRef=" + customRef).body();
  }

  /** The check box values (type/id/label) of the rows, in order. */
  private static List<String> rows(String html) {
    List<String> rows = new ArrayList<String>();
    // The pattern fixes the attribute order of the rendered check box, so any change in that order
    // makes rows() find nothing.
    Matcher m = Pattern.compile("name=\"cSearchResult\" id=\"cSearchResult\" type=\"checkbox\" value=\"([^\"]*)\"")
        .matcher(html);
    while (m.find()) {
      rows.add(m.group(1));
    }
    return rows;
  }

  /** A background response: it replaces the target element. */
  private static String background(String html, String target) {
    // Returns the html unchanged so the check can wrap a request inline.
    assertTrue(html.contains("data-target=\"" + target + "\" data-replace=\"true\""), html);
    return html;
  }

  private static String tab(String html, int index) {
    // The slice runs from this tab's marker to the next one; for the last tab, tab(html, 4) finds
    // no marker 5, so end is -1 and the slice runs to the end of the page. A missing start marker
    // makes start -1, and substring throws.
    int start = html.indexOf("data-tab-index=\"" + index + "\"");
    int end = html.indexOf("data-tab-index=\"" + (index + 1) + "\"");
    return html.substring(start, end < 0 ? html.length() : end);
  }

  @Test
  void dialogShowsEachTabDrawnByItsComponent() throws Exception {
    String html = dialog("100");
    // (?s) lets .* cross newlines, so the pattern checks that the five tab labels appear in this
    // order.
    assertTrue(html.matches("(?s).*>By owner<.*>Folders<.*>Search<.*>Created in<.*>Browse<.*"), html);
    String owners = tab(html, 0);
    assertEquals(List.of("4/administrator/Site Administrator", "4/jdoe/John Doe"), rows(owners));
    // Each owner row drills with the user class and its id, and the owner tab's second grid, index
    // 1, is already present in the page.
    assertTrue(owners.contains("onclick=\"return asiPicker.drill(this, 'com.torneno.suiteapi.personalization.User', "
        + "'jdoe')\"") && owners.contains("id=\"picker_grid_component_p1_0_1\""), owners);
    String folders = tab(html, 1);
    // The node link carries node type, picker type, node id, picker id and tab index, with the
    // label after a newline.
    assertTrue(folders.contains("href=\"/components/picker2/hierarchyNodeAction.bg?nodeType=" + FOLDER
        + "&pickerType=exampleItems&nodeId=101&pickerId=p1&tabIndex=1\">\nReports</a>"), folders);
    // With customRef 100 the tree starts below node 100, so its children are drawn and Library is
    // not.
    assertTrue(folders.contains(">\nDrafts</a>") && !folders.contains("Library"), folders);
    String search = tab(html, 2);
    assertTrue(search.contains("action=\"/components/picker2/search.do?decorator=background\" method=\"post\""), search);
    assertTrue(search.contains("<input type=\"text\" name=\"name\"/>"), search);
    // These hidden fields let the background search post say which picker, tab and page to redraw.
    assertTrue(search.contains("name=\"pickerId\" value=\"p1\"") && search.contains("name=\"tabIndex\" value=\"2\"")
        && search.contains("name=\"pickerType\" value=\"exampleItems\"")
        && search.contains("name=\"pageIndex\" value=\"0\""), search);
    assertTrue(tab(html, 3).contains("asiPicker.drill(this, 'month', '2024-12')"), html);
    String browse = tab(html, 4);
    // The browse tab opens on a selector headed Owners that holds the same two owner rows.
    assertTrue(browse.matches("(?s).*<div id=\"p1_asiPickerSelector\" class=\"asiPickerSelector\">\\s*<h3>Owners</h3>.*"),
        browse);
    assertTrue(browse.contains("name=\"tabIndex\" value=\"4\"") && rows(browse).size() == 2, browse);
  }

  @Test
  void treeStartsAtEachRequestsCustomRef() throws Exception {
    // With customRef 101 the first level shown is node 103.
    assertTrue(tab(dialog("101"), 1).contains("&nodeId=103&pickerId=p1&tabIndex=1\">\n2024</a>"));
    assertTrue(tab(dialog("100"), 1).contains(">\nReports</a>"));
  }

  @Test
  void nodeClickAndDrillDownsShowTheNextGrid() throws Exception {
    // Clicking node 101 in tab 1 fills grid 0 of that tab with its single child.
    String html = background(Web.get("/components/picker2/hierarchyNodeAction.bg?nodeType=" + FOLDER + "&" + PICKER
        + "&nodeId=101&tabIndex=1").body(), "picker_grid_component_p1_1_0");
    assertTrue(html.contains("data-node-type=\"" + FOLDER + "\""), html);
    assertEquals(List.of("1/103/2024"), rows(html));

    String drill = "/components/picker2/gridToGrid.bg?" + PICKER + "&actionFormName=asi_picker_form";
    // The gridIndex parameter names the grid that is filled: gridIndex 1 in tab 1 answers into
    // picker_grid_component_p1_1_1.
    html = background(Web.get(drill + "&tabIndex=1&gridIndex=1&nodeType=" + FOLDER + "&nodeId=103").body(),
        "picker_grid_component_p1_1_1");
    assertEquals(List.of("1/104/Quarter 1", "1/105/Quarter 2"), rows(html));
    // The owner drill still returns that owner's eight items when nodeType is not a real type.
    html = background(Web.get(drill + "&tabIndex=0&gridIndex=1&nodeType=x&nodeId=jdoe").body(),
        "picker_grid_component_p1_0_1");
    assertEquals(8, rows(html).size(), html);
    assertTrue(rows(html).contains("1/2/Budget 2024") && !rows(html).contains("1/1/Annual report"), html);
    html = background(Web.get(drill + "&tabIndex=3&gridIndex=0&nodeType=month&nodeId=2024-06").body(),
        "picker_grid_component_p1_3_0");
    // A row's label may be empty, as in 1/13/.
    assertEquals(List.of("1/13/", "1/1/Annual report"), rows(html));
    // The browse tab has no grid index and answers into the selector element, which shows the
    // first ten of that owner's fifteen items.
    html = background(Web.get(drill + "&tabIndex=4&nodeType=com.torneno.suiteapi.personalization.User"
        + "&nodeId=administrator").body(), "p1_asiPickerSelector");
    assertTrue(html.contains("1-10 of 15"), html);
  }

  @Test
  void searchesShowTheMatchingRows() throws Exception {
    String search = "/components/picker2/search.do";
    // The search matches name parts, here three items containing re, listed by rising id.
    String html = background(Web.post(search, PICKER + "&tabIndex=2&pageIndex=0&name=re").body(),
        "picker_grid_component_p1_2_0");
    assertEquals(List.of("1/1/Annual report", "1/14/Lease agreement", "1/19/Quarterly review"), rows(html));
    // The uppercase PLAN still matches lowercase plan, so the search ignores case.
    html = background(Web.post(search, PICKER + "&tabIndex=4&pageIndex=0&name=PLAN").body(), "p1_asiPickerSelector");
    assertEquals(List.of("1/9/Hiring plan", "1/22/Training plan"), rows(html));
    html = Web.post(search, PICKER + "&tabIndex=2&pageIndex=0&name=zzz").body();
    // The absence of ??? shows the no-match message came from a resolved message key, not the
    // placeholder JSTL fmt writes for a missing one.
    assertTrue(html.contains("No item has that in its name.") && !html.contains("???"), html);
  }

  @Test
  void browseNavigationItemRedrawsTheSelector() throws Exception {
    // Navigation item 0 redraws the selector with the All items list, showing its first ten of
    // twenty-three rows, and without the navigation element.
    String html = background(Web.get("/components/picker2/newPickerStartGrid.bg?" + PICKER + "&tabIndex=4&navItem=0")
        .body(), "p1_asiPickerSelector");
    assertTrue(html.contains("<h3>All items</h3>") && html.contains("1-10 of 23"), html);
    assertFalse(html.contains("asiPickerNav"), html);
  }

  @Test
  void abstractOrUnknownTemplateGivesNoDialog() throws Exception {
    // An abstract template and an unknown name both give the same message instead of a dialog.
    for (String type : new String[] {"exampleBase", "nosuch"}) {
      assertTrue(Web.get("/components/picker2/picker.do?type=" + type).body()
          .contains("There is no picker template of that name."));
    }
  }
}
