package com.torneno.example;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

import com.torneno.common.struts.BaseUpdateAction;
import com.torneno.common.struts.MessagingUtil;

/**
 * Example: shows the forms page and takes its post. A post without a first name comes back with a general
 * error and one on that field (kept in the session until shown), a complete one with a message, a cancelled one
 * with a message saying so; the fields posted are listed. Each error and message names the example's bundle.
 */
public class FormsAction extends BaseUpdateAction {

  private static final String BUNDLE = "example.taglib";

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    if ("POST".equals(request.getMethod())) {
      ActionMessages errors = new ActionMessages();
      ActionMessages messages = new ActionMessages();
      // Each message is its own key, so its bundle is found through the message object.
      Map<ActionMessage, String> errorBundles = new HashMap<ActionMessage, String>();
      Map<ActionMessage, String> messageBundles = new HashMap<ActionMessage, String>();
      String firstName = request.getParameter("firstName");
      // Cancel is checked first, so a cancelled post with no first name shows no error.
      if (isCancelled(request)) {
        add(messages, messageBundles, ActionMessages.GLOBAL_MESSAGE, new ActionMessage("example.forms.cancelled"));
      } else if (StringUtils.isBlank(firstName)) {
        add(errors, errorBundles, ActionErrors.GLOBAL_ERROR, new ActionMessage("example.forms.error"));
        add(errors, errorBundles, "firstName", new ActionMessage("example.forms.firstName.required"));
      } else {
        add(messages, messageBundles, ActionMessages.GLOBAL_MESSAGE, new ActionMessage("example.forms.saved", firstName));
      }
      // Errors go in the session and messages in the request. Each bundle map is stored beside the
      // list it belongs to, so it is found wherever that list is read.
      saveErrors(request.getSession(), errors);
      saveMessages(request, messages);
      request.getSession().setAttribute(MessagingUtil.ERROR_BUNDLES, errorBundles);
      request.setAttribute(MessagingUtil.MESSAGE_BUNDLES, messageBundles);
      // The TreeMap sorts the posted names for the listing, and each value remains the request's
      // String array.
      request.setAttribute("posted", new TreeMap(request.getParameterMap()));
    }
    return mapping.findForward("success");
  }

  private static void add(ActionMessages list, Map<ActionMessage, String> bundles, String property, ActionMessage m) {
    list.add(property, m);
    bundles.put(m, BUNDLE);
  }
}
