/*
 * Loads the example text page and checks each tag's output inside a dd element with a fixed id,
 * comparing exact escaped markup.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.torneno.suiteapi.common.PlatformData;

/** The text output, JSON and page variable tags on the example text page. */
class TextIT {

  @Test
  void textTagsEncodeCutFilterAndFormat() throws Exception {
    String page = Web.get("/example/text.do").body();
    // Markup is HTML-escaped, and the script part is escaped for JavaScript too, giving \&#39; and
    // <\/script>.
    assertTrue(page.contains("<dd id=\"outHtml\">&lt;b&gt;Bold&lt;/b&gt; &amp; &lt;script&gt;"), page);
    assertTrue(page.contains("alert(\\&#39;x\\&#39;)&lt;\\/script&gt;"), page);
    // The cleaning variant keeps b and i tags and removes the script.
    assertTrue(page.contains("<dd id=\"outClean\"><b>Bold</b> & <i>italic</i></dd>"), page);
    // Truncation keeps the tags and ends with an ellipsis entity.
    assertTrue(page.contains("<dd id=\"truncate\"><b>Truncate</b> th&hellip;</dd>"), page);
    // Tags are stripped, but the bare < in the text is left as it is.
    assertTrue(page.contains("<dd id=\"filterHtml\">No tags left, 1 < 2</dd>"), page);
    // Each backslash is doubled in the Java literal, so the page shows two backslashes for each.
    assertTrue(page.contains("<dd id=\"cleanJs\">C:\\\\temp\\\\new</dd>"), page);
    assertTrue(page.contains("<dd id=\"textDirection\" dir=\"RTL\">"), page);
    assertTrue(page.contains("<dd id=\"localizeNumber\">1,234,567</dd>"), page);
    // Numbers are grouped by thousands, and the decimal part is kept.
    assertTrue(page.contains("<dd id=\"localizeBody\">9,876,543,210.5</dd>"), page);
    assertTrue(page.contains("<dd id=\"localeString\">Hello</dd>"), page);
    // The value is compared verbatim, including its line break and indentation.
    assertTrue(page.contains("<dd id=\"opaqueContent\">ZG9jdW1lbnQ6MWIyYzotMQ\n    NDI6LTE</dd>"), page);
    assertTrue(page.contains("<dd id=\"parsePage\"><p>Only the body</p></dd>"), page);
    // The JSON tag escapes double quotes but not the apostrophe, and it writes the list in order.
    assertTrue(page.contains("\"name\":\"O'Hara \\\"Jr\\\"\"") && page.contains("\"tags\":[\"a\",\"b\"]"), page);
  }

  @Test
  void variableTagsSetPageVariables() throws Exception {
    String page = Web.get("/example/text.do").body();
    assertTrue(page.contains("<dd id=\"length\">3</dd>"), page);
    assertTrue(page.contains("<dd id=\"findFirst\">Ann</dd>"), page);
    assertTrue(page.contains("<dd id=\"configObject\">default</dd>"), page);
    // The expected count is read from PlatformData's user elements, so the test follows the data
    // set.
    assertTrue(page.contains("<dd id=\"counter\">" + PlatformData.elements("user").size() + "</dd>"), page);
    assertTrue(page.contains("<dd id=\"dbToJavaDate\">2035-01-01 12:00</dd>"), page);
    assertTrue(page.contains("<dd id=\"dynamicFilters\">column 1: 2; column 3: 1; </dd>"), page);
    assertTrue(page.contains("<dd id=\"typeCacheDisplay\">John Doe, Site Administrator</dd>"), page);
  }
}
