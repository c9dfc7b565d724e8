package com.torneno.asi.components.display;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handle all token/display tasks with this <code>Action</code> object. Each token will have its display objects 
 * defined
 */

public class TokenDisplayAction extends Action {

  public ActionForward execute(ActionMapping map, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
  	// Returning null tells Struts there is no forward; the response is left as it is.
  	return null;
  }

}
