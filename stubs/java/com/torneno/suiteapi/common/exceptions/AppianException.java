/* Stand-in for the Torneno platform: a checked exception with an error code. */
package com.torneno.suiteapi.common.exceptions;

public class AppianException extends Exception {

  public AppianException(ErrorCode errorCode, String message) {
    super(errorCode + ": " + message);
  }
}
