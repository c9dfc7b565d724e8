/*
 * Sends each row of CALLS as a JSON-RPC request to the clientComponentAccess object and checks the
 * answer against that row's regular expression. The rows run in array order inside one test
 * because later calls depend on earlier ones. Calendar 2 is created, then saved and then read. The
 * second subscribeToKC and the second unsharePortlet must meet the state left by the first. The
 * first navigation-button save and the forum rating likewise come before their refused repeats.
 * Reordering or removing a row can make a later row fail.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** ClientComponentAccess over JSON-RPC: each group of its methods, answered from the stand-in data. */
class ClientComponentAccessIT {

  /**
   * One day of a calendar's defaultDow list: a day type followed by eight time strings. OFF leaves
   * all eight empty.
   */
  private static final String OFF = "[\"nonworking\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"]";
  /**
   * A working day with its own hours: the first four time strings are filled and the last four are
   * empty. The saved calendar uses OFF for the first and last of its seven days and ON for the
   * five in between.
   */
  private static final String ON = "[\"nondefault\",\"8:00 AM\",\"12:00 PM\",\"1:00 PM\",\"4:00 PM\",\"\",\"\",\"\",\"\"]";

  /** Method, params, a pattern the answer (with \/ read as /) must hold. In order: some calls change the data. */
  private static final String[][] CALLS = {
    { "getLocalizedExpressionFunctions", "[\"text\"]", "\"name\":\"len\",\"description\":\"Returns the number of characters" },
    { "saveNavigationButtons", "[[{\"id\":1,\"name\":\"Start\",\"url\":\"/start\"}]]", "\"result\":true" },
    { "saveNavigationButtons", "[[{\"id\":9,\"name\":\"Start\",\"url\":\"/start\"}]]", "\"result\":false" },
    // a copy of the standard calendar, saved with new hours and Wednesday overridden: its specific Wednesday goes
    { "createCalendar", "[\"Team\"]", "\"result\":2" },
    { "saveCalendar", "[2,{\"timezone\":\"Europe/Berlin\",\"defaultDow\":[" + OFF + "," + ON + "," + ON + "," + ON + ","
        + ON + "," + ON + "," + OFF + "],\"specificDays\":[],\"overrideDow\":[false,false,false,true,false,false,false]}]",
        "\"result\":null" },
    { "saveCalendar", "[99,{\"timezone\":\"Europe/Berlin\",\"defaultDow\":[],\"specificDays\":[],\"overrideDow\":[]}]",
        "No calendar has the id 99" },
    { "getCalendar", "[2,3,2025]", "^(?!.*10:00 AM).*Europe/Berlin.*\\[\"nondefault\",\"8:00 AM\",\"12:00 PM\",\"1:00 PM\","
        + "\"4:00 PM\".*\"type\":\"nonworking\"" },
    { "getCalendar", "[1,3,2025]", "\\[\"nondefault\",\"9:00 AM\",\"5:00 PM\".*\\[\"10:00 AM\",\"2:00 PM\"" },
    { "deleteCalendar", "[1]", "may not be deleted" },
    { "hasStartForm", "[800]", "\"result\":true" },
    { "getQuickTasksForProcess", "[900,true]", "quickTasksForDropdown\":\\[[^]]*Add note[^]]*Cancel report[^]]*Add receipt" },
    { "validateAndCorrectDateTimes", "[[\"3/5/25 2:30 pm\",\"junk\"],\"datetime\"]", "\\[\"3/5/2025 2:30 PM EST\",\"junk\"]" },
    { "validateDateTimes", "[[\"2/30/2025\"],\"date\"]", "\"result\":false" },
    { "validateAndCorrectDateTimeComponents", "[{\"dateStr\":\"7/4/25\",\"timeStr\":\"9:05 am\"}]",
        "(?=.*\"dateStr\":\"7/4/2025\")(?=.*\"timeStr\":\"9:05 AM\").*\"timeZoneLabel\":\"EDT\"" },
    { "getDateTimeStringFromDate", "[2025,11,24,18,0,0]", "\"result\":\"12/24/2025 6:00 PM\"" },
    { "getAccessLevelForKnowledgeCenter", "[500]", "\"result\":2" },
    { "subscribeToKC", "[500,\"weekly\"]", "\"result\":null" },
    { "subscribeToKC", "[500,\"weekly\"]", "You are already subscribed" },
    { "createForum", "[\"Tips &amp; tricks\",false,false,false,null,null,300]", "\"display\":\"Tips & tricks\"" },
    { "createForum", "[\"Team\",false,true,true,10,\"Editors\",300]", "\"display\":\"Team\\\\t \\(for group Editors\\)\"" },
    { "rateForumsMessage", "[700,4]", "\"result\":true" },
    { "rateForumsMessage", "[701,4]", "You cannot rate this message" },
    { "sharePortlet", "[300,200]", "\"result\":true" },
    { "unsharePortlet", "[300,200]", "\"result\":true" },
    { "unsharePortlet", "[300,200]", "\"result\":false" },
    { "getDatatypes", "[[3]]", "^\\{\"result\":\\[\\{[^}]*Person.*\"typeof\":1" },
    { "getDatatypes", "[[\"Text\",\"Nope\"],[\"urn:torneno:types\",\"urn:torneno:types\"]]", "^\\{\"result\":\\[\\{[^\\]]*\"id\":1[^\\]]*\\]\\}\\]" },
    { "getDatatypeOpaqueContent", "[3]", "\"result\":\"ZGF0YXR5cGU6e3Vybjp0b3JuZW5vOnR5cGVzfVBlcnNvbjotMQ\"" },
    { "approvePendingChanges", "[[403]]", "\"result\":null" },
    { "getFileNameAndSize", "[403]", "\"result\":\\[\"b-v2.txt\",10]" },
    { "getContentRoleMap", "[400,true]", "\"aggregateUsers\":\\[\"administrator\"]" },
    { "addShortcutLinks", "[401,[403]]", "\"result\":null" },
    { "setDefaultApplication", "[61]", "\"result\":null" },
  };

  @Test
  void eachMethodGroupAnswersFromTheData() throws Exception {
    for (String[] call : CALLS) {
      // Every request has id 1. The method name is prefixed with clientComponentAccess., and the
      // params text is inserted as it is, so each row must hold a JSON array. Escaped slashes in
      // the answer are turned back into plain slashes so the patterns can be written with plain
      // slashes.
      String answer = Web.post("/JSON-RPC", "{\"id\":1,\"method\":\"clientComponentAccess." + call[0] + "\",\"params\":"
          + call[1] + "}").body().replace("\\/", "/");
      // find is used rather than matches, so a pattern may match anywhere unless it starts with ^.
      // The lookaheads require several parts in any order, and the negative lookahead rules out a
      // value that must be absent. On failure the message shows the method, its params and the
      // whole answer.
      assertTrue(Pattern.compile(call[2]).matcher(answer).find(), call[0] + call[1] + " gave " + answer);
    }
  }
}
