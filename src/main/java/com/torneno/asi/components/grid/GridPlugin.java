/*
 * Base for grid plugins that gives them the current request, its session and the Struts error and
 * message helpers. setRequest must be called first. It stores the request and resolves the
 * plugin's message bundle from BundleConfig, and every attribute, session, error and message
 * method then works on that request. Overloads without a bundle argument use the resolved bundle,
 * and the others use the bundle passed in.
 */
package com.torneno.asi.components.grid;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.common.struts.BundleConfig;
import com.torneno.common.struts.MessagingUtil;
import com.torneno.exceptions.AppianException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

public abstract class GridPlugin {

  /** used to get the request parameters */
  private HttpServletRequest _request = null;

  /** plugin messages bundle name */
  private String _bundle;
  
  /** used to lookup the properties in the bundle */
  private String _bundleLocationHack;
  
  protected String KEY_REPLACE_CONTENTS = "$replace";


  /**
   * adds this property to the request
   * @param key
   * @param value
   */
  public void setRequestAttribute(String key, Object value) {
    // Throws a NullPointerException if setRequest has not been called.
    _request.setAttribute(key, value);
  }
  

  /** returns an object to save information relating to this instance */
  public HttpSession getSession() {
    // Under the servlet API, getSession() creates a session when the request has none.
    return _request.getSession();
  }


  public void setRequest(HttpServletRequest request) {
    _request = request;

    BundleConfig bundleConfig = (BundleConfig) ConfigObjectRepository.getConfigObject(BundleConfig.class);
    // Looked up by runtime class, so each subclass can map to its own bundle.
    _bundle = bundleConfig.getBundle(this.getClass());
  }


  public void addError(AppianException ae) {
    MessagingUtil.addError(_request, ae);
  }


  public void addError(ActionError error) {
    MessagingUtil.addError(_request, error, _bundle);
  }


  public void addError(ActionError error, String bundle) {
    MessagingUtil.addError(_request, error, bundle);
  }


  public void addError(String property, ActionError error) {
    MessagingUtil.addError(_request, property, error, _bundle);
  }


  public void addError(String property, ActionError error, String bundle) {
    MessagingUtil.addError(_request, property, error, bundle);
  }


  public void addMessage(ActionMessage message) {
    MessagingUtil.addMessage(_request, message, _bundle);
  }


  public void addMessage(ActionMessage message, String bundle) {
    MessagingUtil.addMessage(_request, message, bundle);
  }


  public void addMessage(String property, ActionMessage message) {
    MessagingUtil.addMessage(_request, property, message, _bundle);
  }


  public void addMessage(String property, ActionMessage message, String bundle) {
    MessagingUtil.addMessage(_request, property, message, bundle);
  }


  protected void saveErrors(ActionErrors errors) {
    // The whole ActionErrors set is saved against the plugin's resolved bundle.
    MessagingUtil.saveErrors(_request, errors, _bundle);
  }


  protected void saveErrors(ActionErrors errors, String bundle) {
    MessagingUtil.saveErrors(_request, errors, bundle);
  }


  public String getBundleLocationHack() {
    // Only stored and returned here. Nothing else in this class reads it.
    return _bundleLocationHack;
  }


  public void setBundleLocationHack(String bundleLocationHack) {
    _bundleLocationHack = bundleLocationHack;
  }
}
