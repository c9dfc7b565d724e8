/*
 * Checks the preview controller for each object type. For every entry, the direct request
 * /components/preview/<type>.do must contain the expected texts, and the generic preview.do
 * dispatcher given the same type and id must return an identical body. Unknown types, unknown ids
 * or an id that belongs to another type give an empty page, and a high-security group hides its
 * member details.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PreviewIT {

  /** type, id, then texts the preview shows for that object of the stand-in data. */
  private static final String[][] PREVIEWS = {
    {"application", "80", "Expense claims", "Claims and refunds", "jdoe", "2024-03-01 10:15", "true"},
    {"businessEntity", "b-1", "Acme Supplies", "Office supplies and furniture"},
    {"community", "30", "Finance", "The finance department"},
    {"forum", "40", "Claims questions", "<td>1</td>", "<td>2</td>"},
    {"message", "41", "Are taxis refunded?", "Can I claim a taxi to the airport?"},
    {"topic", "42", "Are taxis refunded?", "<td>2</td>"},
    {"document", "10", "Travel policy", "/components/browse/img/pdf.png", "PDF document"},
    {"document", "11", "Logo", "src=\"/doc/11\""},
    {"document", "12", "Claim form", "/components/browse/img/doc.png", "Word document"},
    {"event", "evt-1", "Claim submitted", "Starts the approval"},
    {"folder", "20", "Policies", "Company policies"},
    {"group", "1", "Finance staff", "/doc/13", "Member users</th><td>2", "Member groups</th><td>1", "/page/70"},
    {"group", "10", "Editors", "Member users</th><td>0", "Member groups</th><td>0"},
    {"kc", "31", "Finance handbook", "How finance works"},
    {"linksFolder", "60", "Useful links", "Bookmarks for the team"},
    {"portalPage", "70", "Finance home", "Start page of the finance group"},
    {"process", "50", "Expense claim 2024-17", "Trip to Lyon"},
    {"processModel", "51", "Expense claim", "Submit and approve a claim"},
    {"processModelFolder", "52", "Finance processes", "Models of the finance group"},
    {"recordType", "90", "jdoe", "2024-03-04 09:30"},
    {"rule", "21", "maxClaimAmount", "Largest claim without approval"},
    {"uiContainer", "91", "Claims dashboard", "Open claims at a glance", "administrator", "2024-03-05 16:00"},
    {"user", "jdoe", "John Doe", "Claims analyst", "john.doe@example.com", "/doc/14"},
  };

  @Test
  void dispatcherShowsEachTypesPreviewAsTheDirectRequestDoes() throws Exception {
    for (String[] p : PREVIEWS) {
      String direct = Web.get("/components/preview/" + p[0] + ".do?id=" + p[1]).body();
      // Index 2 skips the type and id, so every later entry is a text the preview must contain.
      for (int i = 2; i < p.length; i++) {
        assertTrue(direct.contains(p[i]), p[0] + " lacks " + p[i] + ": " + direct);
      }
      // The whole body is compared, so the dispatcher must render exactly what the direct request
      // does.
      assertEquals(direct, Web.get("/components/preview/preview.do?type=" + p[0] + "&id=" + p[1]).body(), p[0]);
    }
  }

  @Test
  void unknownTypeOrIdGivesAnEmptyPage() throws Exception {
    // Some of these ids exist under another type, such as 31, 21 and 20, so a preview is looked up
    // by type and id together.
    for (String q : new String[] {"type=nope&id=1", "type=community&id=31", "type=forum&id=99", "type=event&id=evt-9",
        "type=user&id=nobody", "type=recordType&id=99", "type=folder&id=21", "type=document&id=20"}) {
      // trim allows whitespace around an otherwise empty page.
      assertEquals("", Web.get("/components/preview/preview.do?" + q).body().trim(), q);
    }
  }

  @Test
  void highSecurityGroupHidesItsMembersFromOthersThanItsAdministrators() throws Exception {
    // Group 2 shows its name and a notice but no member counts, page links or images.
    String page = Web.get("/components/preview/preview.do?type=group&id=2").body();
    assertTrue(page.contains("Auditors") && page.contains("Only the group's administrators"), page);
    assertTrue(!page.contains("Member users") && !page.contains("/page/") && !page.contains("<img"), page);
  }
}
