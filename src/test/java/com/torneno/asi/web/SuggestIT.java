/*
 * Tests the /suggest endpoint, which answers with a JSON array of matches. Parameter t names the
 * suggester, q the text to match and m an optional limit, and count() gets the number of entries
 * by counting "id" keys.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class SuggestIT {

  private static int count(String json) {
    // The -1 limit keeps trailing empty parts, so the piece count minus one equals the number of
    // occurrences; "[{"id":1}]" splits into 2 pieces, giving 1.
    return json.split("\"id\"", -1).length - 1;
  }

  @Test
  void suggestsMatchingUsersThroughTheClassAndTheNamedService() throws Exception {
    HttpResponse<String> r = Web.get("/suggest?t=users&q=JO");
    assertEquals(1, count(r.body()), r.body());
    assertTrue(r.body().contains("\"id\":\"jdoe\"") && r.body().contains("\"name\":\"John Doe\""), r.body());
    // Two suggester names give the same body, matching ignores case, and POST answers as GET does.
    assertEquals(r.body(), Web.post("/suggest", "t=people&q=jo").body());
  }

  @Test
  void atMostTheConfiguredOrAskedNumber() throws Exception {
    // "n" is in every user's name; the suite allows 2 suggestions
    assertEquals(2, count(Web.get("/suggest?t=users&q=n").body()));
    // m can lower the limit but not raise it, and a non-numeric m leaves the configured 2.
    assertEquals(1, count(Web.get("/suggest?t=users&q=n&m=1").body()));
    assertEquals(2, count(Web.get("/suggest?t=users&q=n&m=9").body()));
    assertEquals(2, count(Web.get("/suggest?t=users&q=n&m=x").body()));
  }

  @Test
  void noSuggestionsGiveAnEmptyArrayAndAnUnknownSuggesterNothing() throws Exception {
    assertEquals("[]", Web.get("/suggest?t=users&q=").body());
    assertEquals("[]", Web.get("/suggest?t=people&q=zz").body());
    // An unknown or missing suggester gives an empty body, unlike the [] of a search with no
    // matches.
    assertEquals("", Web.get("/suggest?t=nope&q=jo").body());
    assertEquals("", Web.get("/suggest?q=jo").body());
  }
}
