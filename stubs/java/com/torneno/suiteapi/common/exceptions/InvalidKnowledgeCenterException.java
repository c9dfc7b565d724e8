/* Stand-in for the Torneno platform: no knowledge centre has that id. */
package com.torneno.suiteapi.common.exceptions;

public class InvalidKnowledgeCenterException extends Exception {

  public InvalidKnowledgeCenterException(String message) {
    super(message);
  }
}
