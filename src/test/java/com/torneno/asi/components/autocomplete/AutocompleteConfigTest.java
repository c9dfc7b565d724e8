/*
 * Parses small autocomplete XML documents and checks three things. The first is how a suggester
 * inherits from the one its extends attribute names. The second is that one suggester gets a fixed
 * root item id. The third is how a remove document deletes suggesters by name.
 */
package com.torneno.asi.components.autocomplete;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class AutocompleteConfigTest {

  /**
   * Wraps the given suggesters in the root elements, parses them under a made-up path and calls
   * finish before returning, so lookups see resolved suggesters.
   */
  private static AutocompleteConfig load(String suggesters) throws Exception {
    AutocompleteConfig config = new AutocompleteConfig();
    String xml = "<autocompleteConfig><suggesters>" + suggesters + "</suggesters></autocompleteConfig>";
    config.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), "/test-autocomplete-config.xml");
    config.finish();
    return config;
  }

  @Test
  void childMergesParamsAndDisplayItemsByTypeAndAddsSearchSets() throws Exception {
    // The child comes before its base in the document, so inheritance does not depend on document
    // order.
    AutocompleteConfig config = load(
        "<suggester name='child' extends='base'>"
        + "<params><param type='4'/></params>"
        + "<displayItems><displayItem type='4' mask='{username}'/></displayItems>"
        + "<searchSets><searchSet type='4' id='mine'/></searchSets></suggester>"
        + "<suggester name='base' service='userSuggest'>"
        + "<params><param type='4'><rootItems><rootItem id='7'/></rootItems></param><param type='5'/></params>"
        + "<displayItems><displayItem type='4' mask='{name}'/><displayItem type='5' mask='{groupName}'/></displayItems>"
        + "<searchSets><searchSet type='4' id='all'/></searchSets></suggester>");
    Suggester child = config.getSuggester("child");
    assertEquals("userSuggest", child.getService());
    // Params merge by type: the child's type 4 plus the base's type 5 make two, and the child's
    // type 4 still carries the base's root item 7.
    assertEquals(2, child.getParams().length);
    assertEquals(Long.valueOf(7), child.getParamByType(4L).getRootItems()[0].getId());
    assertEquals(2, child.getDisplayItems().length);
    // For display type 4 the child's mask wins over the base's.
    assertEquals("{username}", child.getDisplayItems()[0].getMask());
    // Search sets are not merged by type: both type-4 sets stay, the base's first and the child's
    // after it.
    assertEquals("mine", child.getSearchSets()[1].getId());
    assertEquals("all", child.getSearchSets()[0].getId());
  }

  @Test
  void rulesFoldersSuggesterStartsAtTheRulesRoot() throws Exception {
    AutocompleteConfig config = load("<suggester name='rules_folders' service='userSuggest'>"
        + "<params><param type='12'><rootItems><rootItem type='12' id='0'/></rootItems></param></params></suggester>");
    // The configured root item id 0 reads back as 22 for this suggester.
    assertEquals(Long.valueOf(22), config.getSuggester("rules_folders").getParamByType(12L).getRootItems()[0].getId());
  }

  @Test
  void removeDropsTheNamedSuggesters() throws Exception {
    AutocompleteConfig config = load("<suggester name='a' service='s'/><suggester name='b' service='s'/>");
    String xml = "<autocompleteConfig><suggesters><suggester name='a'/></suggesters></autocompleteConfig>";
    config.remove(new ByteArrayInputStream(xml.getBytes("UTF-8")), "/x.xml");
    // Only the names listed in the remove document go, so b stays.
    assertNull(config.getSuggester("a"));
    assertEquals(1, config.getSuggesters().length);
  }
}
