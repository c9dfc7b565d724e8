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
  void backgroundUrlGoesToTheProcessFrameAndIsRememberedAsLastPage() {
    RedirectForward f = new RedirectForward(FakeRequest.of(attributes, session),
        new RelativeInternalURI("/ctx", "/a/b.do?id=1", Decorators.Decorator.BACKGROUND));
    assertEquals("/portal/redirect.jsp", f.getPath());
    assertEquals("fProcess", attributes.get("container"));
    assertEquals("/a/b.do?id=1", attributes.get("redirectUrl"));
    assertEquals(Decorators.Decorator.BACKGROUND, attributes.get("decorator"));
    assertEquals(Decorators.Decorator.NONE, attributes.get(Decorators.DECORATOR_ATTRIBUTE));
    assertEquals("/a/b.do?id=1", session.get(PageFilter.LAST_PAGE));
  }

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
