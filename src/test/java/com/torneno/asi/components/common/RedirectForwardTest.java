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
  void otherDecoratorsGoToTheContentFrameAndTopIsNotRemembered() {
    new RedirectForward(FakeRequest.of(attributes, session),
        new RelativeInternalURI("/ctx", "/p.do", Decorators.Decorator.POPUP));
    assertEquals("fContent", attributes.get("container"));
    assertEquals("/p.do", session.remove(PageFilter.LAST_PAGE));

    new RedirectForward(FakeRequest.of(attributes, session), "/q.do", Decorators.Decorator.NONE,
        RedirectForward.Container.top);
    assertEquals("top", attributes.get("container"));
    assertNull(session.get(PageFilter.LAST_PAGE));
  }
}
