/* Stand-in for the Torneno platform: no process model has that id. */
package com.torneno.suiteapi.common.exceptions;

public class InvalidProcessModelException extends Exception {

  public InvalidProcessModelException(String message) {
    super(message);
  }
}
