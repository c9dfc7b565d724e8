/*
 * Feeds a grid-config XML string to GridConfig.parse, calls finish, and then looks up what was
 * registered. It checks one grid-data entry by name and one grid-type by name. For the grid-type
 * it checks column flags, header and cell tokens, sort attributes, the script attached to a row
 * element, and a descriptor.
 */
package com.torneno.asi.components.grid.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.common.DOMAttribute;

/** Grid types and grid data read from grid-config XML (validated against /grid-config.dtd). */
class GridConfigTest {

  /**
   * The second column sets only a name and a display type, so it shows the defaults, such as being
   * unsortable.
   */
  private static final String XML = "<?xml version=\"1.0\"?>\n"
      + "<!DOCTYPE grid-config PUBLIC \"-//Appian Corporation//DTD ASI Grid Configuration //EN\" \"grid-config.dtd\">\n"
      + "<grid-config>\n"
      + "  <grid-data name=\"rows\" type=\"java.lang.Object\"><config-param name=\"k\" value=\"v\"/></grid-data>\n"
      + "  <grid-type name=\"t\">\n"
      + "    <javascript><script element=\"TR\" event=\"onclick\" value=\"pick('{id}')\"/></javascript>\n"
      + "    <descriptors><descriptor type=\"java.lang.String\" value=\"id={id}\"/></descriptors>\n"
      + "    <column name=\"Name\" sort=\"true\" width=\"20%\" text-align=\"right\">\n"
      + "      <header><token name=\"expr\" value=\"N\"/></header>\n"
      + "      <display type=\"java.lang.String\" sortAttribute=\"name,id\"><token name=\"expr\" value=\"{name}\"/></display>\n"
      + "    </column>\n"
      + "    <column name=\"Id\"><display type=\"java.lang.Integer\"/></column>\n"
      + "  </grid-type>\n"
      + "</grid-config>";

  @Test
  void parsesGridDataAndGridTypes() throws Exception {
    GridConfig config = new GridConfig();
    // The path argument becomes the bundle location: "/conf/test-grid-config.xml" is expected back
    // as "conf.test-grid-config", with no leading slash, no extension and dots in place of
    // slashes.
    config.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)), "/conf/test-grid-config.xml");
    // finish runs after parse and before any lookup.
    config.finish();

    GridDataDefinition data = config.getGridDataDefinition("rows");
    assertEquals(Object.class, data.getType());
    assertEquals("v", data.getConfigParams().get("k"));

    GridTypeDefinition type = (GridTypeDefinition) config.getGridTypeDefinitions().get("t");
    assertEquals("conf.test-grid-config", type.getBundleLocation());
    ColumnDefinition name = type.getColumns().get(0);
    assertTrue(name.getSortable());
    assertEquals("Name", name.getDisplayName());
    assertEquals("right", name.getTextAlign());
    assertEquals("N", name.getTokens()[0].getValue());
    // Cell definitions are looked up by the Java type that the display element declares, here
    // String.
    assertEquals("{name}", name.getCellDefinition(String.class).getTokens()[0].getValue());
    // sortAttribute="name,id" is split at the comma into two attribute names, filed under the
    // display type String.
    assertArrayEquals(new String[] {"name", "id"}, name.getColumnSortAttribute().getAttribute(String.class));
    // A column with no sort="true" is not sortable.
    assertFalse(type.getColumns().get(1).getSortable());

    // The script is declared on element "TR", yet it is found under the lowercase key "tr".
    DOMAttribute onclick = type.getDOMAttributes("tr").get(0);
    assertEquals("onclick", onclick.getName());
    assertEquals("pick('{id}')", onclick.getTokens()[0].getValue());
    assertEquals("id={id}", type.getDescriptor(String.class).getValue());
  }
}
