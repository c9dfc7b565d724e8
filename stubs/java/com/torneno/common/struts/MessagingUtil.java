/*
 * Stand-in for the Torneno platform: adds Struts errors and messages to the request, remembering each one's bundle
 * in a map (message to bundle name) that the message tags read.
 */
package com.torneno.common.struts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

import com.torneno.exceptions.AppianException;

public class MessagingUtil {

  public static final String ERROR_BUNDLES = MessagingUtil.class.getName() + ".errorBundles";
  public static final String MESSAGE_BUNDLES = MessagingUtil.class.getName() + ".messageBundles";
  public static final String APPLICATION_EXCEPTION_MESSAGES = MessagingUtil.class.getName() + ".exceptionMessages";

  public static void addError(HttpServletRequest request, AppianException ae) {
    List<String> messages = (List<String>) request.getAttribute(APPLICATION_EXCEPTION_MESSAGES);
    if (messages == null) {
      messages = new ArrayList<String>();
      request.setAttribute(APPLICATION_EXCEPTION_MESSAGES, messages);
    }
    messages.add(ae.getMessage());
  }

  public static void addError(HttpServletRequest request, ActionError error, String bundle) {
    addError(request, ActionErrors.GLOBAL_ERROR, error, bundle);
  }

  public static void addError(HttpServletRequest request, String property, ActionError error, String bundle) {
    add(request, Globals.ERROR_KEY, ERROR_BUNDLES, property, error, bundle);
  }

  public static void addMessage(HttpServletRequest request, ActionMessage message, String bundle) {
    addMessage(request, ActionMessages.GLOBAL_MESSAGE, message, bundle);
  }

  public static void addMessage(HttpServletRequest request, String property, ActionMessage message, String bundle) {
    add(request, Globals.MESSAGE_KEY, MESSAGE_BUNDLES, property, message, bundle);
  }

  public static void saveErrors(HttpServletRequest request, ActionErrors errors, String bundle) {
    for (Iterator p = errors.properties(); p.hasNext();) {
      String property = (String) p.next();
      for (Iterator m = errors.get(property); m.hasNext();) {
        add(request, Globals.ERROR_KEY, ERROR_BUNDLES, property, (ActionMessage) m.next(), bundle);
      }
    }
  }

  private static void add(HttpServletRequest request, String key, String bundlesKey, String property,
      ActionMessage message, String bundle) {
    ActionMessages messages = (ActionMessages) request.getAttribute(key);
    if (messages == null) {
      messages = new ActionMessages();
      request.setAttribute(key, messages);
    }
    messages.add(property, message);
    Map<ActionMessage, String> bundles = (Map<ActionMessage, String>) request.getAttribute(bundlesKey);
    if (bundles == null) {
      bundles = new HashMap<ActionMessage, String>();
      request.setAttribute(bundlesKey, bundles);
    }
    if (bundle != null) {
      bundles.put(message, bundle);
    }
  }
}
