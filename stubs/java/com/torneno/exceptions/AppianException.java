/* Stand-in for the Torneno platform: an error whose message is shown to the user. */
package com.torneno.exceptions;

public class AppianException extends Exception {

  public AppianException(String message) {
    super(message);
  }
}
