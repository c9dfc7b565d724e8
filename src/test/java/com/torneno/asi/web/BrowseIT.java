/*
 * Drives the example browse page and the changeGrid action over HTTP through Web, and checks that
 * expected HTML fragments appear using TokensIT.assertHas. FORM names the browse instance b1 and
 * the template example. Those values show up as the b1_ prefix of element ids such as
 * b1_asiPickerSelector.
 */
package com.torneno.asi.web;

import static com.torneno.asi.web.TokensIT.assertHas;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class BrowseIT {

  static final String FOLDER = "com.torneno.example.ExampleFolder";
  static final String CHANGE = "/components/browse/changeGrid.do";
  static final String FORM = "browseId=b1&templateName=example&";

  @Test
  void pageShowsTheNavigationItemsAndTheDefaultItemsFolders() throws Exception {
    // With no node requested, the page opens on the default navigation item, Projects, which is
    // marked selected. The folders of the archive item must not appear.
    String page = Web.get("/example/browse.jsp").body();
    assertHas(page, "class=\"selected\"", ">Projects</a>", ">Archive</a>", "id=\"b1_asiPickerSelector\"",
        "<span>Website</span>", "<span>Mobile app</span>", "folder.svg\" alt=\"Folder\"", "New project</a>");
    assertFalse(page.contains("Reports 2023"), page);
  }

  @Test
  void aFolderShowsItsBreadcrumbsAndItsFoldersAndItems() throws Exception {
    // All runs of whitespace are collapsed to single spaces so that breadcrumbs spread over
    // several lines can be matched as one string. Each ancestor is a link carrying rootNodeType
    // and rootNodeId, and the current folder is a plain span.
    String page = Web.get("/example/browse.jsp?rootNodeType=" + FOLDER + "&rootNodeId=3").body().replaceAll("\\s+", " ");
    assertHas(page, "Projects</a> &gt; <a href=\"?rootNodeType=" + FOLDER + "&amp;rootNodeId=1\">Website</a> &gt; "
        + "<span>Designs</span>", "<span>Logo sketch</span>", "New item</a>",
        "value=\"902/103/Logo sketch/com.torneno.example.ExampleFolderItem\"");
    assertFalse(page.contains("New project"), page);
    // by typed variable type, one level up
    page = Web.get("/example/browse.jsp?rootNodeType=901&rootNodeId=3&useParent=true").body().replaceAll("\\s+", " ");
    assertHas(page, "Projects</a> &gt; <span>Website</span> </div>", "<span>Designs</span></label>",
        "<span>Home page</span>");
    assertFalse(page.contains("Logo sketch"), page);
  }

  @Test
  void changeGridRedrawsTheGridAreaOnPostOnly() throws Exception {
    // A POST naming rootNavigationItem redraws only the grid area, for the archive item. Its
    // target is the same picker id, and none of the Projects content is included.
    String area = Web.post(CHANGE, FORM + "rootNavigationItem=archive").body();
    assertHas(area, "data-target=\"b1_asiPickerSelector\"", "id=\"b1_asiPickerSelector\"", "<span>Reports 2023</span>");
    assertFalse(area.contains("Website"), area);
    assertHas(Web.post(CHANGE, FORM + "rootNodeType=" + FOLDER + "&rootNodeId=4").body(), "<span>Annual report</span>");
    // an item has no grid in the template: the area is drawn without one
    area = Web.post(CHANGE, FORM + "rootNodeType=com.torneno.example.ExampleFolderItem&rootNodeId=103").body();
    assertHas(area, "id=\"b1_asiPickerSelector\"");
    assertFalse(area.contains("asi_grid_b1_grid"), area);
    // The same request sent as GET is refused with HTTP 405.
    assertEquals(405, Web.get(CHANGE + "?" + FORM + "rootNavigationItem=archive").statusCode());
  }
}
