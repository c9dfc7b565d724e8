/* Stand-in for the Torneno platform: where Struts errors and messages and their bundles are kept. */
package com.torneno.common.struts;

public class MessagingUtil {

  /** Request or session attribute: Map of ActionMessage to the bundle key of its error text. */
  public static final String ERROR_BUNDLES = "com.torneno.common.struts.MessagingUtil.ERROR_BUNDLES";
  /** Request or session attribute: Map of ActionMessage to the bundle key of its message text. */
  public static final String MESSAGE_BUNDLES = "com.torneno.common.struts.MessagingUtil.MESSAGE_BUNDLES";
  public static final String APPLICATION_EXCEPTION_MESSAGES = "com.torneno.common.struts.MessagingUtil.APPLICATION_EXCEPTION_MESSAGES";
}
