/*
 * Exercises the example's two permission editors by loading a page, posting changes and loading it
 * again to read the result. checked() turns one table row into the indexes of its checked role
 * columns, so assertions compare short strings such as "1" or "" instead of markup. Both editors
 * answer a save with a 302 whose Location carries any error. The saved state persists across
 * requests, so the order of saves within a test matters.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The permissions editor (securityManager tag) and the older security editor of the example's secured objects. */
class SecurityManagerIT {

  /**
   * Page URL prefixes; the object id is appended.
   */
  static final String PAGE = "/example/security.jsp?objectId=";
  static final String EDITOR = "/example/securityEditor.do?id=";

  /** The role columns checked in the row of that descriptor id ("" none), or null when there is no such row. */
  static String checked(String page, String id, int firstRoleCell) {
    // Rows are found by the escaped id:&quot;...&quot; literal in their markup; an id that is a
    // prefix of another could match the wrong row.
    int row = page.indexOf("id:&quot;" + id + "&quot;");
    if (row < 0) {
      return null;
    }
    // Splitting on <td makes cells[i] the markup of the i-th cell, while cells[0] holds what comes
    // before the first cell.
    String[] cells = page.substring(row, page.indexOf("</tr>", row)).split("<td");
    String columns = "";
    for (int i = firstRoleCell; i < cells.length; i++) {
      // Each checked cell appends its offset from firstRoleCell; with firstRoleCell 3, a checked
      // cell 5 gives "2", and two checked cells 3 and 5 give "02".
      columns += cells[i].contains("checked=\"checked\"") ? i - firstRoleCell : "";
    }
    return columns;
  }

  static String save(String objectId, String more) throws Exception {
    // more is appended unencoded, so callers must pass already encoded form fields.
    HttpResponse<String> r = Web.post("/example/updateSecurity.do", "objectId=" + objectId
        + "&instanceId=sm&securityType=securedObject&" + more);
    assertEquals(302, r.statusCode());
    // get() throws when the response has no Location header.
    return r.headers().firstValue("Location").get();
  }

  static String updates(String json) {
    return "updates=" + URLEncoder.encode(json, StandardCharsets.UTF_8);
  }

  @Test
  void editorShowsPeopleRoleColumnsAndAllUsersOfWhatAnObjectInherits() throws Exception {
    String page = Web.get(PAGE + "1").body();
    TokensIT.assertHas(page, "and groups</th>", ">Administrator</th>", ">Editor</th>", ">Viewer</th>", ">Deny</th>",
        ">All Users</td>", ">John Doe</td>", ">Ann Smith</td>", ">Editors</td>", ">Viewers</td>",
        "name=\"doesInherit\" value=\"true\" checked=\"checked\"", "Inherit the permissions of Projects",
        "<option value=\"3\">Deny</option>", "action=\"/example/updateSecurity.do");
    // The role columns run Administrator 0, Editor 1, Viewer 2, Deny 3, so all.users holds Viewer
    // on object 1.
    assertEquals("2", checked(page, "all.users", 3));
    assertEquals("1", checked(page, "jdoe", 3));
    assertEquals("0", checked(page, "asmith", 3));
    assertEquals("1", checked(page, "10", 3));
    // A principal with no entry has no row, so checked() returns null rather than "".
    assertNull(checked(page, "administrator", 3));
    assertFalse(Web.get(PAGE + "100").body().contains("name=\"doesInherit\""));
  }

  @Test
  void savingChangesRolesAddsAndRemovesEntriesAndSwitchesInheritance() throws Exception {
    // The updates map is keyed by principal type (4 users, 5 groups, 27 all users), then by
    // principal id; each value is a role index, as a string or a list, and an empty list removes
    // the entry.
    String location = save("2", updates("{\"4\":{\"jdoe\":\"1\",\"asmith\":[]},\"5\":{\"10\":[\"2\"],\"11\":\"3\","
        + "\"1\":[\"0\"]},\"27\":{\"all.users\":[\"1\"]}}"));
    assertTrue(location.contains("/example/security.jsp") && location.endsWith("?objectId=2"), location);
    String page = Web.get(PAGE + "2").body();
    assertEquals("1", checked(page, "jdoe", 3));
    assertNull(checked(page, "asmith", 3));
    assertEquals("2", checked(page, "10", 3));
    assertEquals("3", checked(page, "11", 3));
    assertEquals("0", checked(page, "1", 3));
    assertEquals("1", checked(page, "all.users", 3));
    // A save without doesInherit turns inheritance off.
    assertFalse(page.contains("checked=\"checked\">\n      Inherit"));

    // Saving doesInherit=true with no updates replaces the explicit entries with the inherited
    // ones: the earlier additions vanish and the inherited roles return.
    save("2", "doesInherit=true&" + updates("{}"));
    page = Web.get(PAGE + "2").body();
    assertTrue(page.contains("value=\"true\" checked=\"checked\">\n      Inherit"), page);
    assertEquals("0", checked(page, "asmith", 3));
    assertEquals("1", checked(page, "10", 3));
    assertEquals("2", checked(page, "all.users", 3));
    assertNull(checked(page, "jdoe", 3));
    assertNull(checked(page, "1", 3));

    // An unknown user makes the save answer with an error parameter, which the page then shows.
    assertTrue(save("2", updates("{\"4\":{\"nobody\":\"1\"}}")).endsWith("&error=unknown+user+nobody"));
    assertTrue(Web.get(PAGE + "2&error=unknown+user+nobody").body().contains("unknown user nobody"));
  }

  @Test
  void olderEditorReadsAndSavesAnObjectsSecurityThroughItsConfiguredServiceMethods() throws Exception {
    String page = Web.get(EDITOR + "3").body();
    TokensIT.assertHas(page, "or group</th>", ">Doe, John</td>", ">Viewers</td>");
    // The older editor's role cells start at index 2.
    assertEquals("1", checked(page, "jdoe", 2));
    assertEquals("2", checked(page, "11", 2));

    // rows type/id//admin/editor/viewer, each one encoded, as the page's script sends them
    String rows = "";
    // Each row is encoded and the comma-joined list is encoded again when posted; for example
    // 5/11//0/0/1 becomes 5%2F11%2F%2F0%2F0%2F1 and then 5%252F11%252F%252F0%252F0%252F1 in the
    // body.
    for (String row : new String[] {"4/jdoe//1/0/0", "4/asmith//0/1/0", "5/11//0/0/1"}) {
      rows += (rows.isEmpty() ? "" : ",") + URLEncoder.encode(row, StandardCharsets.UTF_8);
    }
    assertEquals(302, Web.post("/example/securityEditor.do", "id=3&updateString="
        + URLEncoder.encode(rows, StandardCharsets.UTF_8)).statusCode());
    page = Web.get(EDITOR + "3").body();
    // The admin, editor and viewer flags map to columns 0, 1 and 2, so the row flagged 1/0/0 shows
    // column 0.
    assertEquals("0", checked(page, "jdoe", 2));
    assertEquals("1", checked(page, "asmith", 2));
    assertEquals("2", checked(page, "11", 2));

    String unknown = Web.post("/example/securityEditor.do", "id=3&updateString=" + URLEncoder.encode(
        URLEncoder.encode("5/777//0/0/1", StandardCharsets.UTF_8), StandardCharsets.UTF_8)).headers()
        .firstValue("Location").get();
    assertTrue(unknown.endsWith("&error=unknown+group+777"), unknown);
    // The unknown group makes the save fail, and group 11 keeps the role it had.
    assertEquals("2", checked(Web.get(EDITOR + "3").body(), "11", 2));

    // doesInherit=true replaces the list with inherited entries, which this editor shows as last
    // name, first name.
    Web.post("/example/securityEditor.do", "id=3&doesInherit=true");
    page = Web.get(EDITOR + "3").body();
    TokensIT.assertHas(page, ">Administrator, Site</td>", ">Smith, Ann</td>", ">Editors</td>");
    assertNull(checked(page, "jdoe", 2));
  }
}
