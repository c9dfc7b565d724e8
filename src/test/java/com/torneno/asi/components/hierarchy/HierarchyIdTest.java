/*
 * Checks that a HierarchyId's string form parses back into an equal id with an equal hash, and
 * that single underscores inside the node type and node id survive the round trip. It also checks
 * that an id built from two parts reads back with no menu type, and that strings giving one part
 * or four parts are refused with WebComponentException.
 */
package com.torneno.asi.components.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.common.WebComponentException;

class HierarchyIdTest {

  @Test
  void stringFormReadsBackWithUnderscoresInItsParts() throws Exception {
    // The three parts are menu type, node type and node id, and each contains single underscores
    // that must stay inside its part.
    HierarchyId id = new HierarchyId("dynamic_picker_menu_type_1", "dynamic_picker_node_type_x", "a_b");
    HierarchyId parsed = new HierarchyId(id.toString());
    assertEquals(id, parsed);
    // The HashSet lookup checks that equals and hashCode agree for the parsed copy.
    assertTrue(new HashSet<Object>(List.of(id)).contains(parsed));
    assertEquals("dynamic_picker_node_type_x", parsed.getNodeType());
    assertEquals("a_b", parsed.getNodeId());

    // With only node type and node id, the parsed form has a null menu type.
    HierarchyId noMenu = new HierarchyId(new HierarchyId("kc_with_image", "7").toString());
    assertNull(noMenu.getMenuType());
    assertEquals("kc_with_image", noMenu.getNodeType());
  }

  @Test
  void otherThanTwoOrThreePartsIsRefused() {
    assertThrows(WebComponentException.class, () -> new HierarchyId("single_part"));
    assertThrows(WebComponentException.class, () -> new HierarchyId("a___b___c___d"));
  }
}
