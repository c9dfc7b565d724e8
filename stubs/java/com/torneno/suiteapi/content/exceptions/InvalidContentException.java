/* Stand-in for the Torneno platform: no such content, or not of the kind asked for. */
package com.torneno.suiteapi.content.exceptions;

public class InvalidContentException extends Exception {

  public InvalidContentException(String message) {
    super(message);
  }
}
