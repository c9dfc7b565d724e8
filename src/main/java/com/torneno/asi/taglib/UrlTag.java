/*
 * Writes an internal link as text into the page, built from the value attribute, flag attributes
 * and parameters added while the body runs. doStartTag resets state, seeds defaults, evaluates
 * attributes and puts the tag instance on the request. doEndTag removes that instance and
 * validates the value. It then writes the value unchanged, a RelativeInternalURI built from the
 * flags and parameters, or a placeholder. release sets the raw attribute fields and the parameter
 * list back to null, so addParameter only works between doStartTag and release.
 */
package com.torneno.asi.taglib;

import com.torneno.ap2.PortalRequest;
import com.torneno.ap2.common.RelativeInternalURI;
import com.torneno.ap2.environment.EnvironmentUtils;
import com.torneno.asi.components.common.Decorators;
import com.torneno.asi.util.KeyValuePair;
import com.torneno.security.util.StringSecurityUtils;

import java.io.IOException;
import java.io.Writer;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class UrlTag extends ExpressionBodyTagSupport {
  private static final Logger LOG = Logger.getLogger(UrlTag.class);
  /**
   * Written instead of the value when StringSecurityUtils.testHref rejects a non-blank value.
   */
  private static final String SAFE_URL = "#";

  private static final TagProperty[] URL_ATTRIBUTES = {
    new TagProperty("value",               String.class),
    new TagProperty("update",              Boolean.class),
    new TagProperty("background",          Boolean.class),
    new TagProperty("portletTarget",       Boolean.class),
    new TagProperty("popup",               Boolean.class),
    new TagProperty("containerId",         String.class),
    new TagProperty("decorator",           String.class),
    new TagProperty("environment",         String.class),
    new TagProperty("keepNavigationContext", Boolean.class),
    new TagProperty("keepDashboardContext",  Boolean.class),
    new TagProperty("addEnvironment",      Boolean.class),
    new TagProperty("addContextPath",      Boolean.class)
  };

  private String _value;
  private String _update;        // Boolean
  private String _background;    // Boolean
  private String _popup;         // Boolean
  private String _portletTarget; // Boolean
  private String _containerId;
  private String _decorator;
  private String _keepNavigationContext; // Boolean
  private String _keepDashboardContext; // Boolean
  private String _addEnvironment; // Boolean
  private String _environment;
  private String _addContextPath; // Boolean

  /**
   * Key/value pairs collected by addParameter; created in doStartTag and added to the URL in
   * insertion order.
   */
  private List _parameters;

  public UrlTag() {
    init();
  }

  private void init() {
    _value = null;
    _update = null;
    _background = null;
    _popup = null;
    _portletTarget = null;
    _containerId = null;
    _decorator = null;
    _keepNavigationContext = null;
    _keepDashboardContext = null;
    _addEnvironment = null;
    _environment = null;
    _addContextPath = null;

    _parameters = null;
  }

  /**
   * Seeded before evaluateExpressions, so the map passed to TaglibUtil already holds these values.
   * addEnvironment and addContextPath default to true; update and portletTarget default to false.
   */
  private void setDefaultValues() {
    _expressionValues.put("update",        Boolean.FALSE );
    _expressionValues.put("portletTarget", Boolean.FALSE );
    _expressionValues.put("decorator",     Decorators.DEFAULT_DECORATOR.getId() );
    _expressionValues.put("addEnvironment", Boolean.TRUE  );
    _expressionValues.put("addContextPath", Boolean.TRUE  );
  }

  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, URL_ATTRIBUTES, _expressionValues);
  }

  public int doStartTag() throws JspException {
    HttpServletRequest q = (HttpServletRequest)pageContext.getRequest();
    // Makes this instance reachable from the request under the class name while the body is
    // evaluated; doEndTag removes it again.
    q.setAttribute(UrlTag.class.getName(), this);
    // Clearing first keeps values from an earlier use of a reused instance out of this one.
    _expressionValues.clear();
    _parameters = new ArrayList();
    setDefaultValues();
    evaluateExpressions();

    return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException {
    HttpServletRequest q = (HttpServletRequest)pageContext.getRequest();
    HttpServletResponse r = (HttpServletResponse)pageContext.getResponse();
    q.removeAttribute(UrlTag.class.getName());
    String value = getExpressionValueString("value");
    // A null value writes nothing at all, not even the placeholder.
    if (value != null) {
      Writer w = pageContext.getOut();

      try {
        /*
         * Only render an href in the response if either the string is empty or
         * passes validation. Otherwise, the SAFE_URL is rendered to the response instead.
         */
        boolean emptyValue = (value.trim().length() == 0);
        if (emptyValue || StringSecurityUtils.testHref(value)) {
          // Blank values skip testHref and only log a warning; they still go through URL building
          // below.
          if (emptyValue) {
            LOG.warn("The attribute \"value\" should not be empty.");
          }
          boolean update = getExpressionValueBoolean("update");
          boolean background = getExpressionValueBoolean("background");
          String containerId = getExpressionValueString("containerId");
          boolean portletTarget = getExpressionValueBoolean("portletTarget");
          boolean popup = getExpressionValueBoolean("popup");
          Decorators.Decorator decorator = Decorators.Decorator.get(getExpressionValueString("decorator"));
          boolean keepNavigationContext = getExpressionValueBoolean("keepNavigationContext");
          boolean keepDashboardContext = getExpressionValueBoolean("keepDashboardContext");
          boolean addEnvironment = getExpressionValueBoolean("addEnvironment");
          boolean addContextPath = getExpressionValueBoolean("addContextPath");
          String environment = getExpressionValueString("environment");

          // Background takes precedence over popup, and either one overrides the decorator
          // attribute.
          if (background) {
            decorator = Decorators.Decorator.BACKGROUND;
          } else if (popup) {
            decorator = Decorators.Decorator.POPUP;
          }

          // Fragment-only values are written as given, so flags, parameters and decorator are
          // ignored for them.
          if (value.startsWith("#")) {
            w.write(value);
          } else {
            RelativeInternalURI url = new RelativeInternalURI(q, r, value);
            url.setDecorator(decorator);
            url.setUpdateAction(update);

            // A portlet target always carries navigation and dashboard context, whatever the two
            // keep flags say.
            if (portletTarget) {
              PortalRequest pq = PortalRequest.retrievePortalRequest(q);
              String pageIdStr = pq.getCurrentPageId();
              // A missing page id becomes null. A non-numeric one makes Long.valueOf throw
              // NumberFormatException, which neither catch clause below handles, so it propagates
              // out of doEndTag.
              Long pageId = pageIdStr == null ? null : Long.valueOf(pageIdStr);
              url.setPortletTarget(pageId, pq.getCurrentPortletId());
              // String.valueOf turns an absent $navContentId attribute into the text "null".
              url
                  .setNavigationContext(String.valueOf(q.getAttribute("$navContentId")));
              url.setDashboardContext(true);
            } else {
              if (keepNavigationContext) {
                url.setNavigationContext(String.valueOf(q
                    .getAttribute("$navContentId")));
              }
              if (keepDashboardContext) {
                url.setDashboardContext(true);
              }
            }

            url.setContainerId(containerId);
            for (int i = 0; i < _parameters.size(); i++) {
              KeyValuePair pair = (KeyValuePair)_parameters.get(i);
              url.addQueryParameter(pair.getKey(), pair.getValue());
            }

            // Only false values are passed on; true leaves the URL object untouched.
            if (!addEnvironment) {
              url.addEnvironment(false);
            }

            if (!addContextPath) {
              url.addContextPath(false);
            }

            url.setEnvironment(EnvironmentUtils.Environment.get(environment));
            w.write(url.toString());
          }
        } else {
          w.write(SAFE_URL);
        }
      } catch (IOException e) {
        LOG.error(e.getMessage(), e);
      } catch (URISyntaxException urie) {
        // When this is caught, nothing has been written for the link, because the single write
        // happens after toString succeeds.
        LOG.error("The URL: " + value + " is syntactically incorrect.", urie);
      }
    }

    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    init();
  }

  /**
   * Throws NullPointerException if called before doStartTag or after release, since _parameters is
   * null then.
   */
  public void addParameter(String name_, String value_) {
    _parameters.add(new KeyValuePair(name_, value_));
  }

  public String getUpdate() {
    return _update;
  }

  public void setUpdate(String string_) {
    _update = string_;
  }

  public String getBackground() {
    return _background;
  }

  public String getValue() {
    return _value;
  }

  public void setValue(String value_) {
    _value = value_;
  }

  public void setBackground(String background_) {
    _background = background_;
  }

  public String getContainerId() {
    return _containerId;
  }

  public void setContainerId(String containerId_) {
    _containerId = containerId_;
  }

  public String getPortletTarget() {
    return _portletTarget;
  }

  public void setPortletTarget(String portletTarget_) {
    _portletTarget = portletTarget_;
  }

  public String getPopup() {
    return _popup;
  }

  public void setPopup(String popup_) {
    _popup = popup_;
  }

  public String getDecorator() {
    return _decorator;
  }

  public void setDecorator(String decorator_) {
    _decorator = decorator_;
  }

  public String getKeepDashboardContext() {
    return _keepDashboardContext;
  }

  public void setKeepDashboardContext(String keepDashboardContext_) {
    _keepDashboardContext = keepDashboardContext_;
  }

  public String getKeepNavigationContext() {
    return _keepNavigationContext;
  }

  public void setKeepNavigationContext(String keepNavigationContext_) {
    _keepNavigationContext = keepNavigationContext_;
  }

  public String getAddEnvironment() {
    return _addEnvironment;
  }

  public void setAddEnvironment(String addEnvironment_) {
    _addEnvironment = addEnvironment_;
  }

  public void setAddContextPath(String addContextPath_) {
    _addContextPath = addContextPath_;
  }

  public String getAddContextPath() {
    return _addContextPath;
  }

  public String getEnvironment() {
    return _environment;
  }

  public void setEnvironment(String environment_) {
    _environment = environment_;
  }
}
