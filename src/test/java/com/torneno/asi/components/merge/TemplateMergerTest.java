/*
 * Gets TemplateMerger instances from TemplateMergerConfig by configuration name and file
 * extension, and checks what happens for unmapped extensions and unknown configuration names. It
 * then uses a text merger with custom delimiters, an OpenDocument template and a PDF form. For
 * each it lists the keys with retrieveKeys and fills them through merge(), which writes the result
 * to a byte buffer using name=Ann and order=42.
 */
package com.torneno.asi.components.merge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.merge.impl.OpenOfficeMerger;
import com.torneno.asi.components.merge.impl.PdfMerger;
import com.torneno.asi.components.merge.impl.TextMerger;
import com.torneno.common.config.ConfigObjectRepository;

class TemplateMergerTest {

  private final TemplateMergerConfig config =
      (TemplateMergerConfig) ConfigObjectRepository.getConfigObject(TemplateMergerConfig.class);

  private static Map<String, String> values() {
    Map<String, String> values = new HashMap<String, String>();
    values.put("name", "Ann");
    values.put("order", "42");
    return values;
  }

  private static byte[] merge(TemplateMerger merger, InputStream template) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    merger.substituteForKeys(template, out, values());
    return out.toByteArray();
  }

  /**
   * Sorts in place so the assertions do not depend on the order in which retrieveKeys returns
   * keys.
   */
  private static String[] sorted(String[] keys) {
    Arrays.sort(keys);
    return keys;
  }

  @Test
  void unmappedExtensionGetsTheConfigsDefaultMerger() {
    assertTrue(config.getTemplateMerger("default", "txt") instanceof TextMerger);
    // An unknown configuration name with an unmapped extension still yields a TextMerger.
    assertTrue(config.getTemplateMerger("no-such-config", "rtf") instanceof TextMerger);
    assertTrue(config.getTemplateMerger("default", "odt") instanceof OpenOfficeMerger);
    assertEquals("{", config.getTemplateMerger("default", "txt").getProperty("startDelimiter"));
  }

  @Test
  void keysEndAtTheFirstEndDelimiterAndUnfinishedTokensStay() {
    TemplateMerger merger = new TextMerger();
    merger.setProperty("startDelimiter", "<<");
    merger.setProperty("endDelimiter", ">>");
    // Trace: "<name>>" has no "<<" and stays as is. "<<name>><" becomes "Ann<". In "<<order>>>>"
    // the key ends at the first ">>", giving "42>>". "<x" stays, and the unfinished "<<name" is
    // left untouched.
    String template = "a <name>> <<name>>< <<order>>>> <x <<name";
    byte[] bytes = template.getBytes(StandardCharsets.UTF_8);
    // name appears twice in the template but is listed once.
    assertArrayEquals(new String[] {"name", "order"}, sorted(merger.retrieveKeys(new ByteArrayInputStream(bytes))));
    assertEquals("a <name>> Ann< 42>> <x <<name",
        new String(merge(merger, new ByteArrayInputStream(bytes)), StandardCharsets.UTF_8));
  }

  @Test
  void openDocumentTemplate() {
    TemplateMerger merger = config.getTemplateMerger("default", "odt");
    assertArrayEquals(new String[] {"date", "name", "order"},
        sorted(merger.retrieveKeys(getClass().getResourceAsStream("/templates/letter.odt"))));
    byte[] merged = merge(merger, getClass().getResourceAsStream("/templates/letter.odt"));
    // date has no value among the substitutions, so the merged file still holds a date key.
    assertArrayEquals(new String[] {"date"}, merger.retrieveKeys(new ByteArrayInputStream(merged)));
  }

  @Test
  void pdfForm() {
    TemplateMerger merger = config.getTemplateMerger("default", "pdf");
    assertTrue(merger instanceof PdfMerger);
    assertArrayEquals(new String[] {"name", "order"},
        sorted(merger.retrieveKeys(getClass().getResourceAsStream("/templates/form.pdf"))));
    byte[] merged = merge(merger, getClass().getResourceAsStream("/templates/form.pdf"));
    // ISO-8859-1 turns each byte into one character, so the raw PDF bytes can be searched for the
    // literal string "(Ann)".
    assertTrue(new String(merged, StandardCharsets.ISO_8859_1).contains("(Ann)"));
  }
}
