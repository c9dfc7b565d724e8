/*
 * Renders single tokens against rows through TokenDisplay.getTokenContents and compares the HTML
 * text made for each row. Most rows are maps whose keys the {placeholders} in the token value
 * name; some tests pass domain objects directly as rows. Every test uses one fake request with
 * context path /ctx and locale en_US.
 */
package com.torneno.asi.components.display;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.common.FakeRequest;
import com.torneno.suiteapi.collaboration.Document;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.ObjectTypeMapping;
import com.torneno.suiteapi.personalization.User;
import com.torneno.suiteapi.process.Attachment;

class TokenDisplayTest {

  static final HttpServletRequest REQUEST = FakeRequest.of();

  /**
   * Builds one token of the given type and value, and returns one string per row in row order.
   */
  static String[] render(String type, String value, Object... rows) throws Exception {
    StringBuffer[] out = TokenDisplay.getTokenContents(REQUEST, null, rows, new Token[] {new Token(type, value)},
        null, true);
    String[] result = new String[out.length];
    for (int i = 0; i < out.length; i++) {
      result[i] = out[i].toString();
    }
    return result;
  }

  /**
   * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException.
   */
  static Map<String, Object> row(Object... keysAndValues) {
    Map<String, Object> row = new HashMap<String, Object>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      row.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return row;
  }

  @Test
  void expressionFillsAndEncodesAttributes() throws Exception {
    // Values are HTML-escaped, a string array is written with &nbsp; after each element, a missing
    // key gives nothing, and \{ writes a literal brace. Row one gives x&nbsp;y&nbsp; for tags and
    // {&lt;b&gt;A&amp;B} at the end.
    assertArrayEquals(new String[] {"Hi &lt;b&gt;A&amp;B: x&nbsp;y&nbsp; {&lt;b&gt;A&amp;B}", "Hi Bo:  {Bo}"},
        render("expr", "Hi {name}: {tags} \\{{name}}", row("name", "<b>A&B", "tags", new String[] {"x", "y"}),
            row("name", "Bo")));
  }

  @Test
  void truncateCutsLongTextAndKeepsItInTheTitle() throws Exception {
    // Text longer than 30 characters is cut to its first 30, "A name that is much longer tha",
    // followed by an ellipsis, with the full text kept in the title; short text passes unchanged.
    String[] out = render("truncate", "{name}", row("name", "A name that is much longer than thirty"),
        row("name", "Short"));
    assertEquals("<a style=\"cursor:default;color:black;\" title=\"A name that is much longer than thirty\">"
        + "A name that is much longer tha&hellip;</a>", out[0]);
    assertEquals("Short", out[1]);
  }

  @Test
  void defaultValueAndEnumerationLabelsFallBack() throws Exception {
    // An empty or missing value falls back to the dash.
    assertArrayEquals(new String[] {"none", "-", "-"},
        render("default", "value={note}", row("note", "none"), row("note", ""), row()));
    // The integer 1 and the string "2" both find their labels; 3 has none and is shown as is.
    assertArrayEquals(new String[] {"Open", "Closed", "3"},
        render("status", "{code}", row("code", 1), row("code", "2"), row("code", "3")));
  }

  @Test
  void documentNameIsLookedUpForItsExtension() throws Exception {
    // The first name is replaced by a looked-up title, while a plain name is shown unchanged.
    assertArrayEquals(new String[] {"Annual report", "notes"}, render("docName", "name={doc},extension={ext}",
        row("doc", "##!report", "ext", "pdf"), row("doc", "notes", "ext", "txt")));
  }

  @Test
  void iconsForFilesContentAndApplications() throws Exception {
    // An unrecognised value falls back to the default icon, labelled File.
    String[] files = render("fileIcon", "{file}", row("file", "pdf"), row("file", new Document("zzz")));
    assertTrue(files[0].startsWith("<img src=\"/ctx/collaboration/img/menu_link_pdf.gif\" alt=\"PDF document\""),
        files[0]);
    assertTrue(files[1].contains("menu_link_default.gif\" alt=\"File\""), files[1]);

    Attachment groupAttachment = new Attachment(new LocalObject(ObjectTypeMapping.TYPE_GROUP, 10L), null);
    // With no token value the row object itself is inspected: an attachment to a group shows the
    // group icon, and a plain string shows the external-object icon.
    String[] icons = render("contentIcon", null, new Document("pdf"), groupAttachment, "other");
    assertTrue(icons[0].startsWith("<img src=\"/ctx/portal/img/search_pdf.gif\" alt=\"PDF document\""), icons[0]);
    assertTrue(icons[1].contains("search_group.gif\" alt=\"Group\""), icons[1]);
    assertTrue(icons[2].contains("search_default.gif\" alt=\"External object\""), icons[2]);
    assertArrayEquals(new String[] {"User", "Document", "Group"},
        render("contentText", null, new User("jdoe", "John", "Doe"), new Document("xyz"), groupAttachment));

    String[] apps = render("appIcon", "{published}", row("published", true), row("published", false));
    assertTrue(apps[0].contains("publishedApp.gif\" alt=\"Published application\""), apps[0]);
    assertTrue(apps[1].contains("unpublishedApp.gif\" alt=\"Unpublished application\""), apps[1]);
  }

  @Test
  void typeNameShowsTheElementTypeOfAListAndNothingForAnUnknownType() throws Exception {
    // The title holds the namespace-qualified type name; an unknown type id such as 999 gives an
    // empty string.
    assertArrayEquals(new String[] {"<span title=\"{urn:torneno:types}Text\">Text</span>",
        "<span title=\"{urn:torneno:types}Number\">Number (Integer)</span>", ""},
        render("typeName", "{type}", row("type", 101L), row("type", 2L), row("type", 999L)));
  }

  @Test
  void datesAreShownInTheUsersZone() throws Exception {
    // 03:30:15 UTC on 10 March 2024 is the evening of 9 March in New York, the user's zone
    Timestamp utc = new Timestamp(java.time.Instant.parse("2024-03-10T03:30:15Z").toEpochMilli());
    // The same instant as a Timestamp and as a double of epoch milliseconds, plus a row without
    // the key.
    Object[] rows = {row("when", utc), row("when", (double) utc.getTime()), row()};
    // Both forms give the same local date, and a missing value gives an empty string.
    assertArrayEquals(new String[] {"Mar 9, 2024", "Mar 9, 2024", ""}, render("date", "{when}", rows));
    // \W+ accepts whichever non-word separator the formatter puts before PM.
    assertTrue(render("datetime", "{when}", rows)[1].matches("Mar 9, 2024, 10:30\\W+PM"));
    assertTrue(render("datetimeWithSeconds", "{when}", rows)[0].matches("Mar 9, 2024, 10:30:15\\W+PM"));
  }

  @Test
  void inputWritesAttributesAndOnlyTrueFlags() throws Exception {
    // \, keeps a comma inside the value instead of starting a new attribute.
    String[] out = render("input", "type=checkbox,value=a/{id}/b\\,c,checked={on},disabled={off}",
        row("id", "<1>", "on", true, "off", false), row("id", 2, "on", false));
    assertTrue(out[0].startsWith("<input ") && out[0].endsWith(">"), out[0]);
    // The value is escaped, a true flag is written as checked="checked", and a false flag is left
    // out.
    assertTrue(out[0].contains(" type=\"checkbox\"") && out[0].contains(" value=\"a/&lt;1&gt;/b,c\"")
        && out[0].contains(" checked=\"checked\"") && !out[0].contains("disabled"), out[0]);
    assertFalse(out[1].contains("checked"), out[1]);
  }

  @Test
  void imageTagTakesItsAltTextFromABundle() throws Exception {
    // The alt text is the bundle's message for objecttype.user, and a relative src gets the /ctx
    // context path.
    String[] out = render("image_tag", "src=/img/{icon}.gif,alt=objecttype.user,useTextBundle=true,"
        + "altBundle=text.java.com.torneno.asi.components.display.ContentTypeTokens", row("icon", "u"));
    assertEquals("<img src=\"/ctx/img/u.gif\" alt=\"User\" border=\"0\">", out[0]);
    // An absolute src is kept as given, and a literal alt is escaped.
    assertEquals("<img src=\"http://x/a.gif\" alt=\"A &amp; B\" border=\"0\">",
        render("image_tag", "src=http://x/a.gif,alt={t}", row("t", "A & B"))[0]);
  }

  @Test
  void peopleNamesUsersAndGroupsElseTheDisplayName() throws Exception {
    // A user object shows the user's full name and a group shows its name. For a row without a
    // people value, and for the user ghost, the escaped displayName is shown.
    assertArrayEquals(new String[] {"John Doe", "Editors", "All &lt;Users&gt;", "nobody"},
        render("people", "{people}", row("people", new LocalObject(ObjectTypeMapping.TYPE_USER, "jdoe")),
            row("people", new LocalObject(ObjectTypeMapping.TYPE_GROUP, 10L)), row("displayName", "All <Users>"),
            row("people", new LocalObject(ObjectTypeMapping.TYPE_USER, "ghost"), "displayName", "nobody")));
  }
}
