/*
 * Fetches the example forms page and posts to it, then checks the HTML written by the form, input,
 * button and message tags. Most checks are exact substrings that include the tags' own newlines
 * and double spaces, so any change in how the tags lay out their output breaks them. The post test
 * first reads the two hidden token fields from a fresh page and sends them back with a failing
 * submission. It then posts a valid submission and a cancel, and checks the message each one
 * produces.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The form, input, button and message tags on the example forms page, and its post. */
class FormsIT {

  @Test
  void formDrawsEachInputByItsTypeWithHiddenState() throws Exception {
    String page = Web.get("/example/forms.do").body();
    // The form posts back to the same action with decorator=none and listens for key presses
    // through formListener.
    assertTrue(page.contains("<form class=\"asiForm\" action=\"/example/forms.do?decorator=none\" method=\"post\" name=\"details\""
        + " onkeypress=\"formListener(event)\">"), page);
    assertTrue(page.contains("<legend>Your details</legend>"), page);
    assertTrue(page.contains("<span class=\"requiredStar\">*</span>First name</div>"), page);
    assertTrue(page.contains("maxlength=\"40\" name=\"firstName\" class=\"required\""), page);
    // The expected text includes the newline that the tag writes between the type attribute and
    // the id.
    assertTrue(page.contains("<input type=\"password\"\n id=\"secret\" name=\"secret\""), page);
    assertTrue(page.contains("<optgroup label=\"Warm\"><option value=\"red\">Red</option>"), page);
    // The title select is filled from the titles enumeration. Its first option is Associate with
    // value 1.
    assertTrue(page.contains("id=\"title\" name=\"title\"\n><option value=\"1\">Associate</option>"), page);
    assertTrue(page.contains("value=\"email\" checked=\"checked\" name=\"contact\""), page);
    assertTrue(page.contains("value=\"yes\" name=\"newsletter\"\n/> Send me the newsletter</label> <span class=\"detail\">monthly</span>"), page);
    assertTrue(page.contains("<p class=\"instructions\"  >A few words, if you like.</p>"), page);
    assertTrue(page.contains("<div class=\"helpbox\">The city you live in.</div><img src=\"/components/img/questionBox.gif\""), page);
    assertTrue(page.contains("<p class=\"messageText\">Your details stay on this server.</p>"), page);
    assertTrue(page.contains("<div class=\"requiredMessage\">Fields marked * are required.</div>"), page);
    assertTrue(page.contains("value=\"Save\" class=\"iBlueButton\"  onsubmit=\"return standardValidate(this.form);\""), page);
    assertTrue(page.contains("value=\"Cancel\" class=\"iBlueButton cancel\"  name=\"org.apache.struts.taglib.html.CANCEL\""), page);
    // The label is cut after 30 characters, "A button whose label is far to", and ". . ." is
    // added. The full label is kept in the title attribute.
    assertTrue(page.contains("value=\"A button whose label is far to. . .\" class=\"iBlueButton\""
        + " title=\"A button whose label is far too long to show in full\""), page);
    assertTrue(page.contains("name=\"$form_state\" value=\"save\""), page);
  }

  @Test
  void postBringsBackFieldsHiddenStateAndErrorsOrMessages() throws Exception {
    String page = Web.get("/example/forms.do").body();
    // Both hidden values come from the same fresh page and are sent back together in the failing
    // post.
    String token = hidden(page, "$token");
    String csrf = hidden(page, "X-APPIAN-CSRF-TOKEN");

    // A firstName of "+" decodes to a single space, and the required check still reports it as
    // missing. $ is sent encoded as %24. The chosen colour comes back selected on the error page.
    String failed = Web.post("/example/forms.do", "firstName=+&colour=blue&%24token=" + token
        + "&X-APPIAN-CSRF-TOKEN=" + csrf).body();
    assertTrue(failed.contains("<p class=\"errors\">The form has errors. First name is required.</p>"), failed);
    // The error page echoes each posted field in a table row, with a space after the value.
    assertTrue(failed.contains("<tr><td>$token</td><td>" + token + " </td></tr>"), failed);
    assertTrue(failed.contains("<tr><td>X-APPIAN-CSRF-TOKEN</td><td>" + csrf + " </td></tr>"), failed);
    assertTrue(failed.contains("<option value=\"blue\" selected=\"selected\">Blue</option>"), failed);
    assertTrue(failed.contains("<p class=\"afterClean\"></p>"), failed);

    String saved = Web.post("/example/forms.do", "firstName=Ann&contact=phone&title=2").body();
    assertTrue(saved.contains("<p class=\"messages\">Saved the details of Ann.</p>"), saved);
    // After a save, the radio button, the text field and the select all show the values that were
    // posted.
    assertTrue(saved.contains("value=\"phone\" checked=\"checked\""), saved);
    assertTrue(saved.contains("id=\"firstName\" value=\"Ann\""), saved);
    assertTrue(saved.contains("<option value=\"2\" selected=\"selected\">Manager</option>"), saved);

    // Sending the Struts cancel parameter makes the post a cancel, and the page answers that
    // nothing was saved.
    String cancelled = Web.post("/example/forms.do", "org.apache.struts.taglib.html.CANCEL=Cancel").body();
    assertTrue(cancelled.contains("<p class=\"messages\">Nothing was saved.</p>"), cancelled);
  }

  private static String hidden(String page, String name) {
    // The name is quoted so that characters such as $ match literally, and [^"]+ requires a value
    // that is not empty. Only the first field with that name is read.
    Matcher m = Pattern.compile("name=\"" + Pattern.quote(name) + "\" value=\"([^\"]+)\"").matcher(page);
    assertTrue(m.find(), page);
    return m.group(1);
  }
}
