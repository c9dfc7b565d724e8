/*
 * Fetches the example page and the picker3 dialog request and compares exact HTML fragments,
 * including the newlines and indentation inside tags.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The picker3 dialog and the singlepicker3 input of the example page. */
class Picker3IT {

  @Test
  void inputOpensThePickerOfTheNamedTemplate() throws Exception {
    String page = Web.get("/example/picker3.jsp?item=14").body();
    // The item request parameter becomes the value of the hidden input.
    assertTrue(page.contains("<input type=\"hidden\" id=\"item\" data-single=\"true\"\n value=\"14\" name=\"item\""), page);
    // The data-url carries the picker type, a picker id built from the input id plus _picker, and
    // the picker parameters; & is escaped as &amp; and = inside the parameters is percent-encoded.
    assertTrue(page.contains("data-url=\"/components/picker3/picker.do?type=exampleItems&amp;pickerId=item_picker"
        + "&amp;pickerParameters=autocomplete%3dexampleItems\""), page);
    assertTrue(page.contains("onclick=\"return asiPicker.open(this)\""), page);
  }

  @Test
  void dialogShowsTheTemplatesTabsEachWithItsPage() throws Exception {
    // pickerParameters decodes to size=2&autocomplete=name=x; only the first = of the autocomplete
    // pair splits it, so data-autocomplete shows name=x.
    String html = Web.get("/components/picker3/picker.do?type=exampleItems&pickerId=p3"
        + "&pickerParameters=size%3D2%26autocomplete%3Dname%3Dx").body();
    assertTrue(html.contains("<div id=\"p3\" class=\"asiPicker\" data-picker-type=\"exampleItems\"\n"
        + "     data-typed-variable-type=\"1\"\n     data-autocomplete=\"name=x\">"), html);
    int latest = html.indexOf(">Latest</a>");
    int all = html.indexOf(">All items</a>");
    // Requiring latest > 0 makes sure the label was found before the order between the two tab
    // labels is compared.
    assertTrue(latest > 0 && all > latest, html);
    assertTrue(html.contains("<p class=\"asiPickerTypes\">Example items</p>"), html);
    int newest = html.indexOf("value=\"1/19/Quarterly review\"");
    int items = html.indexOf("id=\"asi_gridMain2_p3_items\"");
    // Item 19 must appear in the first tab's grid, ahead of the items grid, where item 1 appears;
    // the check works by comparing string positions.
    assertTrue(newest > 0 && items > newest && html.indexOf("value=\"1/1/Annual report\"") > items, html);
  }

  @Test
  void unknownTemplateSaysSo() throws Exception {
    assertTrue(Web.get("/components/picker3/picker.do?type=nosuch").body()
        .contains("There is no picker template of that name."));
  }
}
