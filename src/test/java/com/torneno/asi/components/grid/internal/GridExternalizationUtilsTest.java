package com.torneno.asi.components.grid.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** What a printed or exported grid keeps of a link: its text, or its title where the text was cut short. */
class GridExternalizationUtilsTest {

  @Test
  void aCutLinkGivesItsTitleWhereverTheTitleStands() {
    // The link text ends in "...", so the whole anchor becomes the title, even though href stands
    // before it.
    StringBuilder cell = new StringBuilder("<td><a href=\"/doc/1\" title=\"Annual report 2024\">Annual rep...</a></td>");
    GridExternalizationUtils.replaceAnchor(cell);
    assertEquals("<td>Annual report 2024</td>", cell.toString());
  }
}
