/* Stand-in for the Torneno platform: form tokens, several valid at once per session. */
package com.torneno.common.struts;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class MultipleTokenProcessor {

  private static final String TOKENS = MultipleTokenProcessor.class.getName() + ".TOKENS";
  private static final MultipleTokenProcessor INSTANCE = new MultipleTokenProcessor();

  public static MultipleTokenProcessor getInstance() {
    return INSTANCE;
  }

  /** A new token, added to the session's set of valid tokens. */
  public synchronized String generateToken(HttpServletRequest request) {
    HttpSession session = request.getSession();
    Set<String> tokens = (Set<String>) session.getAttribute(TOKENS);
    if (tokens == null) {
      tokens = ConcurrentHashMap.newKeySet();
      session.setAttribute(TOKENS, tokens);
    }
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.add(token);
    return token;
  }
}
