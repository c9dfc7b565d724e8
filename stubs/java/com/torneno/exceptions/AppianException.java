/* Stand-in for the Torneno platform: a checked exception of the platform's services, whose message is shown to the user. */
package com.torneno.exceptions;

public class AppianException extends Exception {

  public AppianException(String message) {
    super(message);
  }
}
