/*
 * Stand-in for the Torneno platform: a link or form action inside the application, written as context path, path
 * and query, with the portal state the portal adds to it ($p/$i portlet target, $e container, decorator ...).
 */
package com.torneno.ap2.common;

import com.torneno.ap2.environment.EnvironmentUtils.Environment;
import com.torneno.asi.components.common.Decorators;
import com.torneno.common.struts.MultipleTokenProcessor;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RelativeInternalURI {

  private static final String[] DASHBOARD_PARAMETERS = {"$dashboardModelId", "$dashboardProcessId", "$isDefaultDashboard"};

  private final HttpServletRequest _request;
  private final String _contextPath;
  private final String _path;
  private final String _fragment;
  private final Map<String, String> _parameters = new LinkedHashMap<String, String>();
  private Decorators.Decorator _decorator;
  private Environment _environment;
  private boolean _addEnvironment = true;
  private boolean _addContextPath = true;

  public RelativeInternalURI(HttpServletRequest request, HttpServletResponse response, String path)
      throws URISyntaxException {
    new java.net.URI(path);
    _request = request;
    _contextPath = request.getContextPath();
    int hash = path.indexOf('#');
    _fragment = hash < 0 ? "" : path.substring(hash);
    _path = hash < 0 ? path : path.substring(0, hash);
  }

  /** A form action keeps its query: the form's hidden fields carry the same portal state. */
  public void setIsForm(boolean isForm) {
  }

  public void setPortletTarget(Long pageId, Long portletId) {
    put("$p", pageId == null ? null : pageId.toString());
    put("$i", portletId == null ? null : portletId.toString());
  }

  public void setContainerId(String containerId) {
    put("$e", containerId);
  }

  public void addQueryParameter(String name, String value) {
    _parameters.put(name, value == null ? "" : value);
  }

  /** The link opens with that decorator: a decorator parameter names it. */
  public void setDecorator(Decorators.Decorator decorator) {
    _decorator = decorator;
    _parameters.remove("decorator");
    if (decorator != null) {
      _parameters.put("decorator", decorator.getId());
    }
  }

  public Decorators.Decorator getDecorator() {
    return _decorator;
  }

  /** An update link carries a form token, as an update form does. */
  public void setUpdateAction(boolean update) {
    if (update) {
      put("$token", MultipleTokenProcessor.getInstance().generateToken(_request));
    }
  }

  public void setNavigationContext(String contentId) {
    put("$navContentId", "null".equals(contentId) ? null : contentId);
  }

  public void setDashboardContext(boolean keep) {
    for (int i = 0; keep && i < DASHBOARD_PARAMETERS.length; i++) {
      put(DASHBOARD_PARAMETERS[i], _request.getParameter(DASHBOARD_PARAMETERS[i]));
    }
  }

  public void setEnvironment(Environment environment) {
    _environment = environment;
  }

  public void addEnvironment(boolean add) {
    _addEnvironment = add;
  }

  public void addContextPath(boolean add) {
    _addContextPath = add;
  }

  private void put(String name, String value) {
    if (value != null && value.trim().length() > 0) {
      _parameters.put(name, value);
    }
  }

  public String toString() {
    StringBuilder b = new StringBuilder();
    if (_addContextPath && _path.startsWith("/")) {
      b.append(_contextPath);
    }
    b.append(_path);
    Map<String, String> parameters = new LinkedHashMap<String, String>(_parameters);
    String environment = _environment != null ? _environment.getId() : _request.getParameter("$env");
    if (_addEnvironment && environment != null) {
      parameters.put("$env", environment);
    }
    char separator = _path.indexOf('?') < 0 ? '?' : '&';
    for (Map.Entry<String, String> p : parameters.entrySet()) {
      b.append(separator).append(encode(p.getKey()).replace("%24", "$")).append('=').append(encode(p.getValue()));
      separator = '&';
    }
    return b.append(_fragment).toString();
  }

  private static String encode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
