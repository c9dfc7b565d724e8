/* Stand-in for the Torneno platform: the session's tokens against cross-site request forgery. */
package com.torneno.security.csrf;

import java.io.Serializable;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CsrfTokenManager implements Serializable {

  private static final String KEY = CsrfTokenManager.class.getName();

  private final String _token = UUID.randomUUID().toString();
  private final String _multipartToken = UUID.randomUUID().toString();

  public static synchronized CsrfTokenManager get(HttpSession session) {
    CsrfTokenManager m = (CsrfTokenManager) session.getAttribute(KEY);
    if (m == null) {
      m = new CsrfTokenManager();
      session.setAttribute(KEY, m);
    }
    return m;
  }

  public Object generateToken(HttpServletRequest request) {
    return _token;
  }

  public Object generateMultipartToken(HttpServletRequest request) {
    return _multipartToken;
  }
}
