/* Stand-in for the Torneno platform: no user has that name. */
package com.torneno.suiteapi.common.exceptions;

public class InvalidUserException extends Exception {

  public InvalidUserException(String message) {
    super(message);
  }
}
