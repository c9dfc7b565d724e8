/*
 * Drives the UserSessions listener with fake sessions and checks that getAllSessions holds exactly
 * the sessions that were created and not yet destroyed. It also checks that an iterator taken from
 * getAllSessions keeps working after a later sessionCreated.
 */
package com.torneno.asi.caching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.common.FakeRequest;

/** The session listener, called as the container calls it when sessions start and end. */
class UserSessionsTest {

  @Test
  void keepsEachSessionUntilItEnds() {
    HttpSession first = FakeRequest.session(new HashMap<String, Object>());
    HttpSession second = FakeRequest.session(new HashMap<String, Object>());
    UserSessions listener = new UserSessions();
    listener.sessionCreated(new HttpSessionEvent(first));
    listener.sessionCreated(new HttpSessionEvent(second));
    listener.sessionDestroyed(new HttpSessionEvent(first));
    // Two sessions were created and one destroyed, so only the second remains.
    Collection all = UserSessions.getAllSessions();
    assertEquals(1, all.size());
    assertSame(second, all.iterator().next());

    // a session starts while another request goes through all sessions
    Iterator each = UserSessions.getAllSessions().iterator();
    listener.sessionCreated(new HttpSessionEvent(FakeRequest.session(new HashMap<String, Object>())));
    // This call must not throw, so the collection handed out has to tolerate additions while
    // another caller iterates it.
    assertSame(second, each.next());
  }
}
