/*
 * Checks DisplayConfig, which lists token types by name, class, group and parameters, and
 * DisplayMaskConfig, which maps type ids to display masks. Some tests read the instances held by
 * ConfigObjectRepository; others parse small XML documents into fresh instances.
 */
package com.torneno.asi.components.display;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.torneno.common.config.ConfigObjectRepository;

class DisplayConfigTest {

  /**
   * Keeps the set's iteration order, so the list comparisons below also check that order.
   */
  static List<String> names(Set<TokenDefinition> definitions) {
    List<String> names = new ArrayList<String>();
    for (TokenDefinition d : definitions) {
      names.add(d.getName());
    }
    return names;
  }

  /**
   * Only parses; the caller decides when to call finish.
   */
  static void parse(DisplayConfig config, String path, String types) throws Exception {
    config.parse(new ByteArrayInputStream(("<token-display-config>" + types + "</token-display-config>")
        .getBytes(StandardCharsets.UTF_8)), path);
  }

  @Test
  void tokenTypesAreListedByGroup() {
    DisplayConfig config = (DisplayConfig) ConfigObjectRepository.getConfigObject(DisplayConfig.class);
    assertEquals(List.of("date", "datetime", "datetimeWithSeconds"),
        names(config.getGroupedAnalyticsTokenDefinitions().get("dates")));
    assertTrue(names(config.getUngroupedTokenDefinitions()).containsAll(List.of("expr", "input", "status")));
    assertEquals(InputTokens.class, config.getTokenDisplayClass("input"));
    // A token type's params form its config map; for status, code 2 maps to Closed.
    assertEquals("Closed", config.getTokenDefinition("status").getConfigMap().get("2"));
  }

  @Test
  void aLaterDefinitionReplacesAnEarlierOneOfTheSameName() throws Exception {
    DisplayConfig config = new DisplayConfig();
    parse(config, "/a.xml", "<token-types><token-type name='x' class='java.lang.String'/>"
        + "<token-type name='y' class='java.lang.String'/></token-types>");
    // The second file redefines x inside group g as an analytics type, with a different class and
    // a size param.
    parse(config, "/b.xml", "<token-types-group name='g'><token-type name='x' class='java.lang.Integer' "
        + "analytics='true'><param name='size' value='3'/></token-type></token-types-group>");
    config.finish();
    // Once x is redefined in a group it leaves the ungrouped list, so only y remains.
    assertEquals(List.of("y"), names(config.getUngroupedTokenDefinitions()));
    assertEquals(List.of("x"), names(config.getGroupedAnalyticsTokenDefinitions().get("g")));
    assertEquals(Integer.class, config.getTokenDisplayClass("x"));
    assertEquals(Collections.singletonMap("size", "3"), config.getTokenDefinition("x").getConfigMap());
    // An unknown name gives null.
    assertNull(config.getTokenDefinition("z"));
  }

  @Test
  void displayMasksAreFoundByTypeIdOrQualifiedName() throws Exception {
    DisplayMaskConfig masks = (DisplayMaskConfig) ConfigObjectRepository.getConfigObject(DisplayMaskConfig.class);
    assertEquals("{value}", masks.getDisplayMask(1L));
    assertEquals("{firstName} {lastName}", masks.getDisplayMask(4L));
    // Type 2 has no mask in the loaded configuration.
    assertNull(masks.getDisplayMask(2L));

    DisplayMaskConfig other = new DisplayMaskConfig();
    // Number resolves to type id 2, so its mask b is found by that id.
    other.parse(new ByteArrayInputStream(("<defaultDisplayMaskConfig><displayItems>"
        + "<displayItem typeName='Nope' typeNamespace='urn:torneno:types' mask='a'/>"
        + "<displayItem typeName='Number' typeNamespace='urn:torneno:types' mask='b'>"
        + "<subtypes><displayItem type='1' mask='c'/></subtypes></displayItem>"
        + "</displayItems></defaultDisplayMaskConfig>").getBytes(StandardCharsets.UTF_8)), "/m.xml");
    assertEquals("b", other.getDisplayMask(2L));
    // A remove entry needs only the type name and namespace to drop the mask.
    other.remove(new ByteArrayInputStream(("<defaultDisplayMaskConfig><displayItems>"
        + "<displayItem typeName='Number' typeNamespace='urn:torneno:types'/>"
        + "</displayItems></defaultDisplayMaskConfig>").getBytes(StandardCharsets.UTF_8)), "/m-remove.xml");
    assertNull(other.getDisplayMask(2L));
  }
}
