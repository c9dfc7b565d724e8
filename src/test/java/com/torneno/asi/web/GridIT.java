/*
 * Walks through the example grid page and the grid controller's background requests in the order
 * fixed by @Order. The grid keeps its sort column and direction, its page and its batch size
 * between requests in the one session, so each test starts where the previous one stopped. The
 * items grid sorts and pages a whole list itself, while itemPages asks its data class for each
 * sorted page. A test run alone or in another order can see a different state.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The example grid page and the grid's background requests, in one session as a user makes them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GridIT {

  private static final String CONTROLLER = "/components/grid/controller.do?instanceId=";

  /** The texts of one column's cells, in row order. */
  private static List<String> column(String html, int column) {
    // Captures the text of every cell with class asiGridTD<column> and trims it. [^<]* only
    // matches cells whose content holds no other tag, so those cells are skipped.
    List<String> cells = new ArrayList<String>();
    Matcher m = Pattern.compile("<td class=\"asiGridTD" + column + "\"[^>]*>([^<]*)</td>").matcher(html);
    while (m.find()) {
      cells.add(m.group(1).trim());
    }
    return cells;
  }

  private static String background(String grid, String request) throws Exception {
    // The request text is appended straight after the instance id, so it has to start with &.
    // Every background answer must target the grid's asi_gridMain2_ area with data-replace set to
    // true.
    String html = Web.get(CONTROLLER + grid + request).body();
    assertTrue(html.contains("data-target=\"asi_gridMain2_" + grid + "\" data-replace=\"true\""), html);
    return html;
  }

  @Test
  @Order(1)
  void pageShowsBothGrids() throws Exception {
    String page = Web.get("/example/grid.jsp").body();
    // The page is cut where the second grid's main area starts. Everything before that point
    // belongs to the items grid.
    int second = page.indexOf("id=\"asi_gridMain2_itemPages\"");
    String list = page.substring(0, second);
    String paged = page.substring(second);
    assertTrue(list.contains("Items (whole list, sorted and paged by the grid)"), list);
    assertTrue(list.contains("1-5 of 23") && list.contains("<select"), list);
    // Five rows fit on a page, and the fifth row's first cell is blank.
    assertEquals(Arrays.asList("Annual report", "Budget 2024", "Customer list", "Design notes", ""), column(list, 1));
    assertTrue(list.contains("<th class=\"asiGridTH1 sortable\""), list);
    assertTrue(list.contains("ondblclick=\"alert(&#39;Item 1: Annual report&#39;)\""), list);
    assertEquals(10, column(paged, 1).size(), paged);
    assertTrue(paged.contains("1-10 of 23") && paged.contains("21-30 of 57"), paged);
  }

  @Test
  @Order(2)
  void sortingPagingAndBatchSizeRedrawTheListGrid() throws Exception {
    String html = background("items", "&sortColumn=1");
    assertTrue(html.contains("asiGridTH1 sortable ascending"), html);
    // Ascending order puts the two blank cells first. Sorting the same column a second time
    // switches to descending.
    assertEquals(Arrays.asList("", "", "Annual report", "Budget 2024", "Customer list"), column(html, 1));
    html = background("items", "&sortColumn=1");
    assertTrue(html.contains("asiGridTH1 sortable descending"), html);
    assertEquals("Vendor contracts", column(html, 1).get(0));

    // From rows 1-5 with five rows per page, next shows 6-10 and previous goes back to 1-5. page=3
    // starts at (3-1)*5 = 10 and shows rows 11-15.
    html = background("items", "&next=true");
    assertTrue(html.contains("6-10 of 23"), html);
    assertEquals("Price list", column(html, 1).get(0));
    assertTrue(background("items", "&previous=true").contains("1-5 of 23"));
    html = background("items", "&page=3");
    assertTrue(html.contains("11-15 of 23"), html);
    // Changing the batch size keeps the offset of 10, so the grid shows rows 11-20 rather than
    // going back to the first page.
    html = background("items", "&batchSize=10");
    assertTrue(html.contains("11-20 of 23"), html);
    assertEquals(10, column(html, 1).size());
  }

  @Test
  @Order(3)
  void pageBackedGridAsksItsDataClassForTheSortedPage() throws Exception {
    String html = background("itemPages", "&sortColumn=2");
    // The TreeSet removes repeats: in ascending order every owner on the first page is the same
    // single name.
    assertEquals(Arrays.asList("administrator"), new ArrayList<String>(new java.util.TreeSet<String>(column(html, 2))));
    html = background("itemPages", "&sortColumn=2");
    assertEquals("jdoe", column(html, 2).get(0));
    // With the batch size of 10 that carries over in the session, page 3 of 23 rows covers rows
    // 21-23.
    assertTrue(background("itemPages", "&page=3").contains("21-23 of 23"));
  }

  @Test
  @Order(4)
  void printViewIsUnsortableAndLeavesTheGridAsItWas() throws Exception {
    String print = Web.get("/components/grid/print.do?instanceId=items").body();
    assertTrue(print.contains("id=\"asi_grid_items\""), print);
    // The print view leaves out sorting, the double-click handlers and the background-action
    // hooks.
    assertFalse(print.contains("sortable") || print.contains("ondblclick") || print.contains("descriptor=")
        || print.contains("backgroundAction"), print);
    // After the print view, going back to the top shows the grid still sortable and with its
    // handlers, so printing did not change its state.
    String html = background("items", "&top=true");
    assertTrue(html.contains("asiGridTH1 sortable") && html.contains("ondblclick"), html);
  }

  @Test
  @Order(5)
  void standAlonePagingToolbarGivesPageNumbers() throws Exception {
    // With 57 items in pages of 10 and an offset of 20, the toolbar shows rows 21-30 and current
    // page 20/10+1 = 3. Its last page is 6, which is 57/10 rounded up, and it has no
    // backgroundAction.
    String html = Web.get("/components/grid/pagingToolbar.do?totalCount=57&pageSize=10&offset=20&numDisplayedItems=10")
        .body();
    assertTrue(html.contains("21-30 of 57") && html.contains("<span class=\"asiPagingCurrent\">3</span>"), html);
    assertTrue(html.contains("pageid=\"6\"") && !html.contains("backgroundAction"), html);
  }

  @Test
  @Order(6)
  void unknownGridReplacesNothing() throws Exception {
    // An instance id that no grid has still gets an answer, but with data-replace set to false.
    assertTrue(Web.get(CONTROLLER + "nosuch&next=true").body().contains("data-replace=\"false\""));
  }
}
