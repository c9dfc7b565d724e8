/* Stand-in for the Torneno platform: the error codes of AppianException. */
package com.torneno.suiteapi.common.exceptions;

public enum ErrorCode {
  INVALID_ENUMERATION_DEFINITION
}
