/*
 * Builds fake servlet requests and sessions as dynamic proxies whose handler answers by method
 * name alone. Each call to of wraps the session map in a new session proxy. The no-argument of
 * starts both maps empty.
 */
package com.torneno.asi.components.common;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** A request of context path /ctx and locale en_US, or a session of its own id, whose attributes are the maps given. */
public final class FakeRequest {

  public static HttpServletRequest of(Map<String, Object> attributes, Map<String, Object> sessionAttributes) {
    return (HttpServletRequest) proxy(HttpServletRequest.class, attributes, session(sessionAttributes));
  }

  public static HttpSession session(Map<String, Object> attributes) {
    return (HttpSession) proxy(HttpSession.class, attributes, null);
  }

  public static HttpServletRequest of() {
    return of(new HashMap<String, Object>(), new HashMap<String, Object>());
  }

  private static Object proxy(Class<?> type, Map<String, Object> attributes, HttpSession session) {
    // Only the name is checked, so overloads share one answer: getSession returns the same session
    // with or without arguments. Every method not listed returns null.
    return Proxy.newProxyInstance(FakeRequest.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
      switch (m.getName()) {
        case "getContextPath": return "/ctx";
        case "getLocale": return Locale.US;
        case "getSession": return session;
        case "getId": return Integer.toHexString(System.identityHashCode(p));
        case "getAttribute": return attributes.get(a[0]);
        case "setAttribute": return attributes.put((String) a[0], a[1]);
        default: return null;
      }
    });
  }
}
