/* Stand-in for the Torneno platform: the content is not of a type the mask allows. */
package com.torneno.suiteapi.content.exceptions;

public class InvalidTypeMaskException extends Exception {

  public InvalidTypeMaskException(String message) {
    super(message);
  }
}
