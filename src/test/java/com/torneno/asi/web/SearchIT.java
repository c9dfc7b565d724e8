package com.torneno.asi.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SearchIT {

  @Test
  void formOfATemplatePostsItsInputsInTheBackground() throws Exception {
    String page = Web.get("/components/search/render.do?templateName=items&searchId=s1").body();
    assertTrue(page.contains("action=\"/components/search/search.do") && page.contains("target=\"fProcess\""), page);
    assertTrue(page.contains("name=\"templateName\" value=\"items\"") && page.contains("name=\"searchId\" value=\"s1\""), page);
    assertTrue(page.contains("Name contains</div>") && page.contains("name=\"name\""), page);
    assertTrue(page.contains("<div id=\"s1_asiPickerSelector\""), page);
    assertEquals("", Web.get("/components/search/render.do?templateName=nope&searchId=s1").body().trim());
  }
}
