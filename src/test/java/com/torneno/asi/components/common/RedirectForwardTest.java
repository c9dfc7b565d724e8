/*
 * Checks where RedirectForward sends a page and whether it records that page in the session as the
 * last page. The attribute maps are shared, so the effects of each construction can be read back.
 */
package com.torneno.asi.components.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.torneno.ap2.PageFilter;
import com.torneno.ap2.common.RelativeInternalURI;

class RedirectForwardTest {

  private final Map<String, Object> attributes = new HashMap<String, Object>();
  private final Map<String, Object> session = new HashMap<String, Object>();

  @Test
  void otherDecoratorsGoToTheContentFrameAndTopIsNotRemembered() throws Exception {
    RelativeInternalURI url = new RelativeInternalURI(FakeRequest.of(attributes, session), null, "/p.do");
    url.setDecorator(Decorators.Decorator.POPUP);
    // A popup decorator sends the page to fContent and records the URL with its decorator as the
    // last page.
    new RedirectForward(FakeRequest.of(attributes, session), url);
    assertEquals("fContent", attributes.get("container"));
    // Removing the entry here lets the second case show that it writes none.
    assertEquals("/p.do?decorator=popup", session.remove(PageFilter.LAST_PAGE));

    // The top container is named explicitly, with no decorator.
    new RedirectForward(FakeRequest.of(attributes, session), "/q.do", Decorators.Decorator.NONE,
        RedirectForward.Container.top);
    assertEquals("top", attributes.get("container"));
    assertNull(session.get(PageFilter.LAST_PAGE));
  }
}
