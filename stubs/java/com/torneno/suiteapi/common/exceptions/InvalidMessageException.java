/* Stand-in for the Torneno platform: no message has that id, or the value is not allowed. */
package com.torneno.suiteapi.common.exceptions;

public class InvalidMessageException extends Exception {

  public InvalidMessageException(String message) {
    super(message);
  }
}
