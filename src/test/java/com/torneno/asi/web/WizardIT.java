/*
 * Fetches the example wizard page from the running application and checks that its HTML contains
 * what the wizard tags write: the header, the three-step jump list, the hidden step spans in order
 * with their inputs, the navigation buttons, the script that builds the Wizard with a cancel
 * handler, and a token field.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The wizard tags on the example wizard page: markers, the steps in order with their inputs, and their buttons. */
class WizardIT {

  @Test
  void wizardWritesStepsWithBackNextSubmitAndCancel() throws Exception {
    String page = Web.get("/example/wizard.jsp").body();
    // Each check passes the whole page as its failure message, so a failing run shows the full
    // HTML.
    assertTrue(page.contains("<div id=\"wiz\" class=\"asiWizard2\"><div class=\"asiWizHeader\"><h4 id=\"wiz_stepTitle\"></h4>"), page);
    assertTrue(page.contains("<li onclick=\"wiz.jump(0);\"></li><li onclick=\"wiz.jump(1);\"></li><li onclick=\"wiz.jump(2);\"></li></ol>"), page);
    // "(?s)" lets . match newlines, and the outer .* let matches() cover the whole page. The spans
    // must appear in this order, with firstName between the first and second spans and colour
    // between the second and third.
    assertTrue(page.matches("(?s).*<span isWizardStep=\"true\" style=\"display: none\" id=\"who\" title=\"Who you are\""
        + " instructions=\"Your first name, please.\"><ul>.*name=\"firstName\".*"
        + "<span isWizardStep=\"true\" style=\"display: none\" id=\"likes\" title=\"What you like\">.*name=\"colour\".*"
        + "<span isWizardStep=\"true\" style=\"display: none\" id=\"confirm\" title=\"Confirm\" isConfirm=\"true\">.*"),
        page);
    assertTrue(page.contains("<div class=\"iButtons\"><input type=\"button\" class=\"iBlueButton\" onclick=\"wiz.nextStep()\" value=\"Next\" />"), page);
    // This is a later step's button pair: Back first, then Submit, which still calls nextStep().
    assertTrue(page.contains("onclick=\"wiz.prevStep()\" value=\"Back\" /> <input type=\"button\" class=\"iBlueButton\""
        + " onclick=\"wiz.nextStep()\" value=\"Submit\" />"), page);
    assertTrue(page.contains("<script type=\"text/javascript\">var wiz = new Wizard('wiz'); wiz.cancel = function(){location.href = 'wizard.jsp';}</script>"), page);
    // Only the name and the start of the value are matched, so any token value passes.
    assertTrue(page.contains("<input type=\"hidden\" name=\"$token\" value=\""), page);
  }
}
