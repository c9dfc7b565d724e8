/*
 * Each test fetches the example links page, or a request it links to, and asserts exact substrings
 * of the HTML, so any change to attribute order, spacing or escaping in the tags breaks them.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The link and URL tags on the example links page, with the EL, URL and JavaScript encoding of TaglibUtil. */
class LinksIT {

  @Test
  void linksEncodeTheirExpressionsAndChooseTheirTarget() throws Exception {
    String page = Web.get("/example/links.jsp").body();
    // A plain link keeps its title before href, gets decorator=none appended and gains hidefocus.
    assertTrue(page.contains("<a title=\"Open the forms page\" href=\"/example/forms.do?decorator=none\" hidefocus=\"true\">"), page);
    // ${} parts of an href are URL-encoded, those of an event handler escaped for JavaScript
    assertTrue(page.contains("<a onclick=\"return confirm(&#39;Open for O\\&#39;Hara &amp; &lt;Co&gt;?&#39;)\""
        + " href=\"/example/forms.do?firstName=O%27Hara+%26+%3CCo%3E&amp;decorator=none\""), page);
    assertTrue(page.contains("<li id=\"anchor\"><a href=\"#top\" hidefocus=\"true\">"), page);
    // The link with id unsafe is drawn with href # and the fProcess frame as its target.
    assertTrue(page.contains("<li id=\"unsafe\"><a target=\"fProcess\" href=\"#\""), page);
    // An absolute URL is kept as given and opens in a new window.
    assertTrue(page.contains("<li id=\"absolute\"><a target=\"_blank\" href=\"http://www.example.com/a?b=c\""), page);
    // A background link goes to fProcess and carries $e naming the element to replace; the &
    // between parameters is written as &amp; inside the attribute.
    assertTrue(page.contains("<a target=\"fProcess\" href=\"/example/forms.do?decorator=background&amp;$e=results\""), page);
    assertTrue(page.contains("<a target=\"_blank\" href=\"/example/forms.do?decorator=popup\""), page);
  }

  @Test
  void backgroundLinkAnswersForTheElementItNames() throws Exception {
    assertTrue(Web.get("/example/links.jsp").body().contains("<div id=\"results\"></div>"));
    // The $e value sent by the background link comes back as data-target, with data-replace true.
    String html = Web.get("/example/forms.do?decorator=background&$e=results").body();
    assertTrue(html.contains("<div id=\"asiBackground\" data-target=\"results\" data-replace=\"true\">"), html);
  }

  @Test
  void urlTakesNestedParamsAndPageVariablesAreSet() throws Exception {
    String page = Web.get("/example/links.jsp").body();
    // Nested params follow the tag's own parameter and are encoded the same way as the href;
    // inside the code element the & is left unescaped.
    assertTrue(page.contains("<code id=\"url\">/example/forms.do?decorator=none&firstName=O%27Hara+%26+%3CCo%3E&colour=blue</code>"), page);
    // linkBase is the scheme, host and port of the server under test.
    assertTrue(page.contains("<code id=\"linkBase\">http://localhost:8080</code>"), page);
    assertTrue(page.contains("<code id=\"decorator\">none</code>"), page);
  }
}
