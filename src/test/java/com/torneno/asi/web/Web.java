/*
 * Sends GET requests and form-encoded POST requests to a base URL and returns each response body
 * as a string. The base comes from the asi.baseUrl system property, or localhost:8080 if it is not
 * set. One shared client keeps cookies set by earlier responses and sends them with later
 * requests.
 */
package com.torneno.asi.web;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Requests to the running application (started by the build before the *IT tests). */
final class Web {

  /**
   * The path is joined to the base by plain concatenation, so "/example/wizard.jsp" is added
   * directly after the base, with no slash added or removed.
   */
  private static final String BASE = System.getProperty("asi.baseUrl", "http://localhost:8080");
  private static final HttpClient CLIENT = HttpClient.newBuilder()
      .cookieHandler(new java.net.CookieManager()).build();

  static HttpResponse<String> get(String path) throws Exception {
    return CLIENT.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(), HttpResponse.BodyHandlers.ofString());
  }

  static HttpResponse<String> post(String path, String form) throws Exception {
    // The form string is sent unchanged as the body, so the caller must URL-encode names and
    // values, as in "a=1&b=x%20y".
    return CLIENT.send(HttpRequest.newBuilder(URI.create(BASE + path))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(form)).build(), HttpResponse.BodyHandlers.ofString());
  }
}
