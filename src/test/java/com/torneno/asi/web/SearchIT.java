/*
 * Tests the search component's two requests for the items template: rendering the form and running
 * a search. A search answers with a background fragment that replaces the
 * <searchId>_asiPickerSelector element the rendered form contains. An unknown template gives an
 * empty form or the error view.
 */
package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SearchIT {

  @Test
  void formOfATemplatePostsItsInputsInTheBackground() throws Exception {
    String page = Web.get("/components/search/render.do?templateName=items&searchId=s1").body();
    // The form posts into the hidden fProcess frame and carries the template name and search id as
    // hidden fields.
    assertTrue(page.contains("action=\"/components/search/search.do") && page.contains("target=\"fProcess\""), page);
    assertTrue(page.contains("name=\"templateName\" value=\"items\"") && page.contains("name=\"searchId\" value=\"s1\""), page);
    assertTrue(page.contains("Name contains</div>") && page.contains("name=\"name\""), page);
    assertTrue(page.contains("<div id=\"s1_asiPickerSelector\""), page);
    // An unknown template renders as an empty body.
    assertEquals("", Web.get("/components/search/render.do?templateName=nope&searchId=s1").body().trim());
  }

  @Test
  void searchShowsTheMatchingItemsInTheBackgroundInPlaceOfTheResultsElement() throws Exception {
    // PAGE matches items named with lowercase page, so the name match ignores case, while the plan
    // item is left out.
    String page = Web.post("/components/search/search.do", "templateName=items&searchId=s2&name=PAGE").body();
    assertTrue(page.contains("id=\"asiBackground\" data-target=\"s2_asiPickerSelector\" data-replace=\"true\""), page);
    assertTrue(page.contains("<span>Home page</span>") && page.contains("<span>Contact page</span>"), page);
    assertTrue(page.contains("name=\"cSearchResult\"") && !page.contains("Release plan"), page);
    page = Web.post("/components/search/search.do", "templateName=items&searchId=s2&name=plan").body();
    assertTrue(page.contains("<span>Release plan</span>") && !page.contains("Home page"), page);
    page = Web.post("/components/search/search.do", "templateName=items&searchId=s2&name=zzz").body();
    assertTrue(page.contains("No item has such a name."), page);
  }

  @Test
  void unknownTemplateShowsTheErrorView() throws Exception {
    // A GET with an unknown template reaches the error view instead of a background fragment.
    String page = Web.get("/components/search/search.do?templateName=nope&searchId=s3&name=page").body();
    assertTrue(page.contains("The search could not be run") && !page.contains("asiBackground"), page);
  }
}
