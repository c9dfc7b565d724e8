/*
 * An HttpSessionListener that records every live session in a static concurrent map keyed by
 * session id. Entries are added on creation and removed on destruction. The map is static, so
 * getAllSessions sees the sessions registered through any listener instance.
 */
package com.torneno.asi.caching;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

/**
 * Keeps track of all user sessions so that a collection of all sessions
 * can be retrieved.
 */
public class UserSessions implements HttpSessionListener {
	private static Logger   _log      = Logger.getLogger(UserSessions.class);
	private static Map		_sessions = new ConcurrentHashMap();
	
	public void sessionCreated(HttpSessionEvent hse_) {
		_log.debug("creating session" + hse_.getSession().getId());
		_sessions.put(hse_.getSession().getId(), hse_.getSession());
	}

	public void sessionDestroyed(HttpSessionEvent hse_) {
		try {
			_log.debug("removing session" + hse_.getSession().getId());
			_sessions.remove(hse_.getSession().getId());
		} catch (Exception e) {
			_log.error(e.getMessage(), e);
		}
	}

	public static Collection getAllSessions() {
		_log.debug("there are " + _sessions.size() + " sessions.");
		// Returns the map's live values view, so later creations and removals show through;
		// iterating it does not throw ConcurrentModificationException.
		return _sessions.values();
	}
}
