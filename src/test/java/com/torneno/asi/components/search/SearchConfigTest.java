/*
 * Tests how SearchConfig builds search templates from XML. The load helper wraps template elements
 * in a searchConfig document, parses them under a file path and then calls finish. Once finish has
 * run, a template answers the fields it leaves empty from the template it extends, through any
 * number of levels. The remove method takes a second XML document and drops templates by their
 * name.
 */
package com.torneno.asi.components.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class SearchConfigTest {

  private static SearchConfig load(String templates) throws Exception {
    SearchConfig config = new SearchConfig();
    String xml = "<searchConfig><templates>" + templates + "</templates></searchConfig>";
    // The file path shapes the bundle location that is checked below: "/conf/my-search-config.xml"
    // becomes "conf.my-search-config", with the leading slash and the extension dropped and the
    // inner slash turned into a dot.
    config.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), "/conf/my-search-config.xml");
    // Each test reads templates only after this call, so every value it checks is one that finish
    // has already resolved.
    config.finish();
    return config;
  }

  private static final String BASE = "<template name='base'><path>/base.jsp</path>"
      + "<searchActionPath>/components/search/search.do</searchActionPath><gridData>docs</gridData>"
      + "<noResultsText>none</noResultsText><form name='f' type='java.lang.String'/>"
      + "<inputs><input property='name' type='text'/><input property='owner' type='text'/></inputs></template>";

  @Test
  void templatesTakeWhatTheyLeaveEmptyFromTheirAncestors() throws Exception {
    // The grandchild is declared before the child, and the child before base, so parents do not
    // have to come first. The grandchild's gridData is its own, its noResultsText comes from the
    // child, and its path, action and form come from base.
    SearchConfig config = load("<template name='grandchild' extends='child'><gridData>mine</gridData></template>"
        + "<template name='child' extends='base'><noResultsText>nothing</noResultsText>"
        + "<inputs><input property='title' type='text' value='x'/></inputs></template>" + BASE);
    SearchConfig.SearchTemplate base = config.getSearchTemplate("base");
    SearchConfig.SearchTemplate t = config.getSearchTemplate("grandchild");
    assertEquals("mine", t.getGridData());
    assertEquals("nothing", t.getNoResultsText());
    assertEquals("title", t.getInputs()[0].getProperty());
    // An inherited input list is taken whole: the child's single input replaces the two inputs of
    // base rather than being merged with them.
    assertEquals(1, t.getInputs().length);
    assertEquals("/base.jsp", t.getPath());
    assertEquals(base.getSearchActionPath(), t.getSearchActionPath());
    // assertSame shows that the grandchild holds the very form object of base, and that the type
    // attribute was resolved to the String class.
    assertSame(base.getForm(), t.getForm());
    assertSame(String.class, t.getForm().getType());
    assertEquals("conf.my-search-config", t.getBundleLocation());
  }

  @Test
  void removeDropsEveryTemplateOfThatName() throws Exception {
    // BASE appears twice, so two templates share the name base, and a third template extends it.
    SearchConfig config = load(BASE + BASE + "<template name='other' extends='base'/>");
    String xml = "<searchConfig><templates><template name='base'/></templates></searchConfig>";
    config.remove(new ByteArrayInputStream(xml.getBytes("UTF-8")), "/x.xml");
    assertNull(config.getSearchTemplate("base"));
    // Both templates named base are gone, and only other is left. It still reports docs, the
    // gridData it had taken from base when finish ran.
    assertEquals(1, config.getTemplates().length);
    assertEquals("docs", config.getSearchTemplate("other").getGridData());
  }
}
