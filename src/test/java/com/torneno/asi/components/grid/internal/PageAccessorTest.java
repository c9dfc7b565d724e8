/*
 * Checks how PageAccessor.getPage turns a GridInstance into a ResultPage, using two sources. Rows
 * is a list source that returns five fixed rows and counts its calls; the other is a page source
 * stub that records the arguments it is asked with. grid() builds instances with list caching
 * switched on. names() fetches one page, asserts that all five rows are reported as available, and
 * returns the names on that page. The tests then trace sorting and paging, when the list is
 * fetched again, and how the grid's index and page info follow from a page.
 */
package com.torneno.asi.components.grid.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.junit.jupiter.api.Test;

import com.torneno.asi.components.common.FakeRequest;
import com.torneno.asi.components.grid.ColumnSortAttribute;
import com.torneno.asi.components.grid.GridListData;
import com.torneno.asi.components.grid.GridPageData;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ResultPage;

/** Paging, sorting and caching of grid rows (PageAccessor, ListCache, GridInstance). */
class PageAccessorTest {

  /**
   * Row is public with a public getName, the property that the sort attribute "name" refers to in
   * these tests.
   */
  public static class Row {
    private final String _name;

    Row(String name) {
      _name = name;
    }

    public String getName() {
      return _name;
    }
  }

  static class Rows extends GridListData {
    /**
     * calls lets the caching test tell a cached page apart from a new getList fetch.
     */
    int calls;

    public Object[] getList(ServiceContext ctx, ActionForm form) {
      calls++;
      // The unsorted order is b, C, a, null, d. It mixes case and includes a null name so the sort
      // tests can show how both are ordered.
      return new Object[] {new Row("b"), new Row("C"), new Row("a"), new Row(null), new Row("d")};
    }

    public Object getParent(ServiceContext ctx, ActionForm form) {
      return "folder";
    }
  }

  /**
   * The same map-backed session serves every getPage call in a test, and the caching test depends
   * on that.
   */
  private final HttpSession session = FakeRequest.session(new HashMap<String, Object>());

  private static GridInstance grid(String sortProperty, boolean ascending, int index, int batchSize) {
    GridInstance grid = new GridInstance();
    grid.setInstanceId("g");
    grid.setCacheList(true);
    // With no sort property the rows keep the order that getList returned, as in the last case of
    // the first test.
    if (sortProperty != null) {
      ColumnSortAttribute sort = new ColumnSortAttribute();
      sort.addAttribute(Row.class, new String[] {sortProperty});
      grid.setSortAttribute(sort);
    }
    grid.setSortAscending(ascending);
    grid.setCurrentIndex(index);
    grid.setBatchSize(batchSize);
    return grid;
  }

  private String[] names(GridInstance grid, Rows data) throws Exception {
    ResultPage page = PageAccessor.getInstance().getPage(data, session, grid);
    assertEquals(5, page.getAvailableItems());
    String[] names = new String[page.getResults().length];
    for (int i = 0; i < names.length; i++) {
      names[i] = ((Row) page.getResults()[i]).getName();
    }
    return names;
  }

  @Test
  void listRowsAreSortedWithoutCaseThenPaged() throws Exception {
    Rows data = new Rows();
    // The test expects a case-blind sort with null first. Ascending gives null, a, b, C, d, so
    // index 0 with batch 2 is [null, a] and index 2 is [b, C]. Descending gives d, C, b, a, null,
    // so index 0 is [d, C] and index 4 has only [null] left.
    assertArrayEquals(new String[] {null, "a"}, names(grid("name", true, 0, 2), data));
    assertArrayEquals(new String[] {"b", "C"}, names(grid("name", true, 2, 2), data));
    assertArrayEquals(new String[] {"d", "C"}, names(grid("name", false, 0, 2), data));
    assertArrayEquals(new String[] {null}, names(grid("name", false, 4, 2), data));
    assertArrayEquals(new String[] {"b", "C", "a"}, names(grid(null, true, 0, 3), data));
  }

  @Test
  void listIsFetchedOncePerInstanceUntilTheTagClearsTheCache() throws Exception {
    Rows data = new Rows();
    GridInstance grid = grid("name", true, 0, 2);
    names(grid, data);
    // Changing the sort direction and the index on the same instance reuses the cached list, so
    // the call count stays at 1.
    grid.setSortAscending(false);
    grid.setCurrentIndex(2);
    names(grid, data);
    assertEquals(1, data.calls);
    assertEquals("folder", PageAccessor.getInstance().getPage(data, session, grid).getParent());

    // clearCache forces one new fetch and is then reset to false, so the second names() call is
    // served from the cache again, leaving the count at 2.
    grid.setClearCache(true);
    names(grid, data);
    names(grid, data);
    assertEquals(2, data.calls);
    assertFalse(grid.getClearCache());

    // With caching off, every getPage calls getList.
    grid.setCacheList(false);
    names(grid, data);
    assertEquals(3, data.calls);
  }

  @Test
  void pageDataIsAskedForOneSortedPageFromTheFirstFullPage() throws Exception {
    Object[] asked = new Object[3];
    GridPageData data = new GridPageData() {
      public ResultPage getPage(ServiceContext ctx, ActionForm form, ColumnSortAttribute sortAttr, boolean ascending,
          int startIndex, int batchSize) {
        asked[0] = ascending;
        asked[1] = startIndex;
        asked[2] = batchSize;
        return new ResultPage();
      }
    };
    // Index 15 with batch 5 is passed through unchanged, together with the sort direction.
    PageAccessor.getInstance().getPage(data, session, grid("name", false, 15, 5));
    assertArrayEquals(new Object[] {false, 15, 5}, asked);
    // Index 3 lies inside the first batch of 5, so the page source is asked for 0, and the grid's
    // own index is set back to 0.
    GridInstance grid = grid("name", true, 3, 5);
    PageAccessor.getInstance().getPage(data, session, grid);
    assertArrayEquals(new Object[] {true, 0, 5}, asked);
    assertEquals(0, grid.getCurrentIndex());
  }

  @Test
  void currentPageGivesLastPageAndWhetherANextOneExists() {
    ResultPage page = new ResultPage();
    page.setAvailableItems(23);
    GridInstance grid = grid(null, true, 15, 5);
    grid.setCurrentPage(page);
    assertEquals(5, grid.getMaxPage());
    assertTrue(grid.getHasNext());
    grid.setCurrentIndex(20);
    grid.setCurrentPage(page);
    assertFalse(grid.getHasNext());
  }
}
