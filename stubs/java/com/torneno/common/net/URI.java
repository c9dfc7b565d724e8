/* Stand-in for the Torneno platform: a URI, over java.net.URI. */
package com.torneno.common.net;

import java.net.URISyntaxException;

public class URI {

  private final java.net.URI _uri;

  public URI(String s) throws URISyntaxException {
    _uri = new java.net.URI(s);
  }

  public boolean isAbsolute() {
    return _uri.isAbsolute();
  }

  public String toString() {
    return _uri.toString();
  }
}
