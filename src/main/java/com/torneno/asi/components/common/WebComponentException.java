/*
 * Checked exception that carries only a message, used by display tokens.
 */
package com.torneno.asi.components.common;

public class WebComponentException extends Exception
{
  
  public WebComponentException(String msg)
  {
    super(msg);
  }

}
