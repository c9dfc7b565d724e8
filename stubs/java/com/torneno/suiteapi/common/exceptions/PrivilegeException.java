/* Stand-in for the Torneno platform: the user may not do that. */
package com.torneno.suiteapi.common.exceptions;

public class PrivilegeException extends Exception {

  public PrivilegeException(String message) {
    super(message);
  }
}
