/* Stand-in for the Torneno platform: no such version of the object. */
package com.torneno.suiteapi.common.exceptions;

public class InvalidVersionException extends Exception {

  public InvalidVersionException(String message) {
    super(message);
  }
}
