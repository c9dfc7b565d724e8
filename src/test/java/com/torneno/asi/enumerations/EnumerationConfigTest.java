/*
 * Tests EnumerationConfig in two ways. The first parses enumerations from XML, where items are
 * either written out or produced by a builder class named in the items element, and looks them up
 * by name through a service context. The second checks EnumerationModuleDescriptor, which adds one
 * enumeration to a config when it is enabled and removes it when it is disabled. The items helper
 * flattens an enumeration into one string, so each test can compare all of its items in a single
 * assertion.
 */
package com.torneno.asi.enumerations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

import com.torneno.asi.enumerations.internal.Enumeration;
import com.torneno.asi.taglib.InputItem;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;

class EnumerationConfigTest {

  /**
   * Built once with no request and used for every lookup in these tests.
   */
  static final ServiceContext SC = WebServiceContextFactory.getServiceContext((javax.servlet.http.HttpServletRequest) null);

  /**
   * Writes each item as label=value, then /detail when a detail is present and * when getChecked
   * is not null, and joins the items with commas. So "Yes=y/sure*" is a checked item with a
   * detail.
   */
  static String items(Enumeration e) {
    List<String> items = new ArrayList<String>();
    for (InputItem i : e.getItems()) {
      items.add(i.getLabel() + "=" + i.getValue() + (i.getDetail() == null ? "" : "/" + i.getDetail())
          + (i.getChecked() == null ? "" : "*"));
    }
    return String.join(",", items);
  }

  static EnumerationConfig parse(String enumerations) throws Exception {
    EnumerationConfig config = new EnumerationConfig();
    config.parse(new ByteArrayInputStream(enumerations.getBytes(StandardCharsets.UTF_8)), "/e.xml");
    return config;
  }

  static EnumerationModuleDescriptor module(EnumerationConfig config, String element) throws Exception {
    EnumerationModuleDescriptor module = new EnumerationModuleDescriptor(config);
    // The lambda supplies "plug" as the plugin key. The enumeration's complete key is that key, a
    // colon and its own key, as "plug:k" shows below.
    module.init(() -> "plug", DocumentHelper.parseText(element).getRootElement());
    return module;
  }

  @Test
  void enumerationsHaveTheirItemsWrittenOutOrBuilt() throws Exception {
    EnumerationConfig config = parse("<enumerations><enumeration name='yn' type='1' desc='d' display='YN'><items>"
        + "<item><label>Yes</label><detail>sure</detail><value>y</value><default>true</default></item>"
        + "<item><label>No</label><value>n</value></item></items></enumeration>"
        + "<enumeration name='titles'><items class='com.torneno.asi.enumerations.TitleEnumBuilder'/></enumeration>"
        + "<enumeration name='broken'><items class='no.such.Builder'/></enumeration></enumerations>");
    Enumeration yn = config.getEnumeration(SC, "yn");
    // The default element set to true is what makes the Yes item checked. An item without one has
    // null for getChecked.
    assertEquals("Yes=y/sure*,No=n", items(yn));
    assertEquals("YN", yn.getDisplayName());
    // The type attribute "1" is read as the Long 1.
    assertEquals(Long.valueOf(1), yn.getType());
    Enumeration titles = config.getEnumeration(SC, "titles");
    InputItem[] built = titles.getItems();
    assertEquals("Associate=1,Manager=2,Director=3", items(titles));
    config.getEnumeration(SC, "titles");
    // The second lookup does not build the items again: the same array instance comes back.
    assertSame(built, titles.getItems());
    Enumeration broken = config.getEnumeration(SC, "broken");
    // A builder class that cannot be loaded leaves the items null instead of making the lookup
    // fail. toXML then writes each missing attribute as the text null and leaves the items element
    // empty.
    assertNull(broken.getItems());
    assertEquals("<enumeration name=\"broken\" type=\"null\" desc=\"null\" display=\"null\"><items></items></enumeration>",
        broken.toXML());
    assertNull(config.getEnumeration(SC, "none"));
    // All three parsed enumerations are counted, including the broken one.
    assertEquals(3, config.getEnumerations(SC).size());
  }

  @Test
  void aPluginModuleAddsItsEnumerationWhileEnabled() throws Exception {
    EnumerationConfig config = parse("<enumerations/>");
    EnumerationModuleDescriptor module = module(config, "<enumeration key='prio' type='1'>"
        + "<description>How urgent</description><displayName>Priorities</displayName><items>"
        + "<item><label>High</label><value>1</value></item>"
        + "<item><label>Low</label><value>2</value><default>true</default></item></items></enumeration>");
    // The name comes from the key: prio is capitalised to Prio and followed by " Enumeration".
    assertEquals("Prio Enumeration", module.getName());
    module.enabled();
    Enumeration prio = config.getEnumeration(SC, "prio");
    assertEquals("High=1,Low=2*", items(prio));
    assertEquals("How urgent", prio.getDescription());
    assertEquals("Priorities", prio.getDisplayName());
    // Disabling takes the enumeration back out of the config, so the same lookup now gives null.
    module.disabled();
    assertNull(config.getEnumeration(SC, "prio"));
  }

  @Test
  void aNamedModuleIsAlsoKnownByItsCompleteKeyAndNeedsAType() throws Exception {
    EnumerationConfig config = parse("<enumerations/>");
    module(config, "<enumeration key='k' name='sizes' type='1'><items><item><label>S</label><value>s</value>"
        + "</item></items></enumeration>").enabled();
    assertEquals("S=s", items(config.getEnumeration(SC, "sizes")));
    // A module with a name attribute can be found both by that name and by its complete key,
    // plug:k.
    assertEquals("S=s", items(config.getEnumeration(SC, "plug:k")));
    // An element with no type attribute makes init throw IllegalArgumentException, which reaches
    // the test through the module helper.
    assertThrows(IllegalArgumentException.class, () -> module(config, "<enumeration key='x'/>"));
  }
}
