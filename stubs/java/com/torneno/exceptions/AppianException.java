/* Stand-in for the Torneno platform: a checked exception of the platform's services. */
package com.torneno.exceptions;

public class AppianException extends Exception {

  public AppianException(String message) {
    super(message);
  }
}
