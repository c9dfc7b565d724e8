/* Stand-in for the Torneno platform: no data type has that id. */
package com.torneno.suiteapi.type.exceptions;

public class InvalidTypeException extends Exception {

  public InvalidTypeException(String message) {
    super(message);
  }
}
