/*
 * Checks the example merge controller: a GET lists the templates and key inputs, and a POST with a
 * template and key.* fields returns the merged text with the posted values substituted.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MergeIT {

  @Test
  void mergePageListsKeysAndMergesText() throws Exception {
    String page = Web.get("/example/merge.do").body();
    assertTrue(page.contains("letter.odt") && page.contains("form.pdf"), page);
    assertTrue(page.contains("name=\"key.sender\""), page);

    String merged = Web.post("/example/merge.do", "template=letter.txt&key.name=Ann&key.order=42").body();
    assertTrue(merged.startsWith("Dear Ann,"), merged);
    // An indexOf of -1 means the {order} placeholder was replaced by the posted value.
    assertEquals(-1, merged.indexOf("{order}"), merged);
  }
}
