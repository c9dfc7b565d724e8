/* Stand-in for the Torneno platform: a user name that is not known. */
package com.torneno.suiteapi.common.exceptions;

public class InvalidUserException extends Exception {

  public InvalidUserException(String message) {
    super(message);
  }
}
