/*
 * Tests the example tokens controller's full page, single-row fragment and redirect page.
 * assertHas is package-visible and also used by SecurityManagerIT, so changing it affects both
 * classes.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TokensIT {

  static void assertHas(String page, String... parts) {
    for (String p : parts) {
      assertTrue(page.contains(p), p + " in " + page);
    }
  }

  @Test
  void pageShowsTheRowsThroughTheTagAndTheEnumerations() throws Exception {
    String page = Web.get("/example/tokens.do").body();
    // Quotes inside the object literal of a row are written as \&quot;.
    assertHas(page, "<tr id=\"row2\">", "{name:Team \\&quot;Editors\\&quot;,id:8}");
    assertHas(page, "analytics group dates: date", "type 4 User: {firstName} {lastName}",
        "Yes = true (default)", "Director = 3", "<h2 class=\"enumeration\">priorities</h2>", "Normal = 2 (default)");
  }

  @Test
  void aRowIsWrittenAloneAsAFragment() throws Exception {
    String row = Web.get("/example/tokens.do?row=1").body();
    // The fragment's tr has no id attribute, unlike the rows of the full page, and its quotes are
    // plain &quot;.
    assertTrue(row.startsWith("<tr><td><b>Team &quot;Editors&quot;</b></td>"), row);
    assertTrue(row.endsWith("Editors</td></tr>"), row);
  }

  @Test
  void redirectPageSendsTheProcessFrameOrTheWindowBack() throws Exception {
    // The redirect page holds a link back and a script that sets the target's location to that
    // link.
    assertHas(Web.get("/example/tokens.do?redirect=true").body(), "href=\"/example/tokens.do",
        "data-container=\"fProcess\"", "target.location.href = link.href");
  }
}
