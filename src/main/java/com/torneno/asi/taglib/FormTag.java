/*
 * Renders an HTML form as a JSP body tag. doStartTag evaluates the attribute expressions and
 * resolves a page id and a portlet id from the portal request, the tag attributes or request
 * parameters. It then writes the opening form tag, an opening list and optional title and
 * instructions items, and asks the container to buffer the body. doEndTag copies the buffered body
 * out, then appends a hidden list item filled by hiddenInputs, an optional required-fields message
 * and the closing tags. While the tag is open it is stored as a request attribute under its class
 * name. All values are read from _expressionValues, whose defaults are set in release, which the
 * constructor calls.
 */
package com.torneno.asi.taglib;

import com.torneno.ap2.PortalRequest;
import com.torneno.ap2.common.RelativeInternalURI;
import com.torneno.asi.components.common.Decorators;
import com.torneno.common.struts.MultipleTokenProcessor;
import com.torneno.security.csrf.CsrfTokenManager;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.util.BundleUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

public class FormTag extends ExpressionBodyTagSupport {

  private static final Logger LOG = Logger.getLogger(FormTag.class);
  /**
   * Base name of the resource bundle that doEndTag reads the required-fields message from, using
   * the JSTL fmt locale.
   */
  private static final String TEXT_BUNDLE = "text.java.com.torneno.asi.application-i18n";

  /**
   * Attributes evaluated by TaglibUtil into _expressionValues; the entries declared Boolean are
   * read through getExpressionValueBoolean and the String ones through getExpressionValueString or
   * a direct map lookup.
   */
  private static final TagProperty[] FORM_ATTRIBUTES = new TagProperty[] {
    new TagProperty("action", String.class), //
    new TagProperty("delimiter", String.class), //
    new TagProperty("name", String.class), //
    new TagProperty("onsubmit", String.class), //
    new TagProperty("background", Boolean.class), //
    new TagProperty("containerId", String.class), //
    new TagProperty("id", String.class), //
    new TagProperty("title", String.class), //
    new TagProperty("instructions", String.class), //
    new TagProperty("method", String.class), //
    new TagProperty("bundle", String.class), //
    new TagProperty("update", Boolean.class), //
    new TagProperty("style", String.class), //
    new TagProperty("styleClass", String.class), //
    new TagProperty("popup", Boolean.class), //
    new TagProperty("enctype", String.class), //
    new TagProperty("decorator", String.class), //
    new TagProperty("portletTarget", Boolean.class), //
    new TagProperty("portletId", String.class), //
    new TagProperty("pageId", String.class), //
    new TagProperty("useTextBundle", Boolean.class), //
    new TagProperty("keepNavigationContext", Boolean.class), //
    new TagProperty("keepDashboardContext", Boolean.class) //
  };

  private String _action; // the url this form is posted to
  /**
   * Like the other String fields below, this holds the raw attribute as set by the container;
   * rendering reads the evaluated value from _expressionValues instead.
   */
  private String _name;
  private String _delimiter;
  private String _onsubmit;
  private String _background;
  private String _containerId;
  private String _id;
  private String _title;
  private String _instructions;
  private String _method;
  private String _bundle;
  private String _update;
  private String _style;
  private String _styleClass;
  private String _popup;
  private String _enctype;
  private String _decorator;
  private String _portletTarget;
  private String _portletId;
  private String _pageId;
  /**
   * Not an evaluated attribute: when true, doEndTag appends the localized required-fields message.
   * release resets it to false.
   */
  private boolean _showRequired;
  private String _useTextBundle;
  private String _keepNavigationContext;
  private String _keepDashboardContext;

  /**
   * Running release here puts the default expression values (update, method, decorator,
   * portletTarget, useTextBundle) in place before the first evaluation.
   */
  public FormTag() {
    release();
  }

  /**
   * The map returned by TaglibUtil replaces _expressionValues; the current map is passed in, and
   * the result is what doStartTag, hiddenInputs and doEndTag all read.
   */
  public void evaluateExpressions() {
    this._expressionValues = TaglibUtil.getExpressionValues(this, pageContext, FORM_ATTRIBUTES, _expressionValues);
  }

  @Override
  public int doStartTag() throws JspException {
    // Must come first, because every value below is read from _expressionValues.
    evaluateExpressions();

    HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();
    HttpServletResponse response = (HttpServletResponse) this.pageContext.getResponse();

    // Stays set for the life of the tag; doEndTag removes it.
    request.setAttribute(FormTag.class.getName(), this);
    PortalRequest portalRequest = PortalRequest.retrievePortalRequest(request);

    // See if we were passed a page id
    String pageIdStr = portalRequest.getCurrentPageId();
    // Page id precedence is the portal request's current page, then the pageId attribute, then the
    // $p parameter. For example, with no current page and no attribute, $p=42 yields "42".
    if (pageIdStr == null) {
      pageIdStr = getExpressionValueString("pageId");
      if (pageIdStr == null) {
        pageIdStr = portalRequest.getParameter("$p");
      }
    }

    // A null or blank page id passes; a non-blank value that NumberUtils.isNumber rejects, such as
    // "abc", aborts rendering with a JspException.
    if (pageIdStr != null && !(pageIdStr.trim().equals("")) && !(NumberUtils.isNumber(pageIdStr))) {
      throw new JspException("Expected a number as the page id and got instead : " + pageIdStr);
    }

    // Did we get a portlet id passed in directly?
    Long portletId = portalRequest.getCurrentPortletId();
    // The portlet id comes first from the portal request, then from the portletId attribute. A
    // blank attribute is ignored, and anything that is not all digits throws. isDigits rejects
    // signs, so "-5" throws.
    if (portletId == null) {
      String pId = getExpressionValueString("portletId");
      if (pId == null || "".equals(pId.trim())) {
        // do nothing we're good
      } else {
        if (!NumberUtils.isDigits(pId)) {
          throw new JspException("Expected a number as the portlet id and got instead:" + pId);
        } else {
          portletId = new Long(pId);
        }
      }
    }

    String name = (String) this._expressionValues.get("name");
    // The name is built before the $i fallback below, so only a portlet id from the portal request
    // or the attribute suffixes the name.
    name = generateFormName(name, portletId);

    // if we didn't get a portlet id passed in, lets look at $i
    if (portletId == null) {
      // Last fallback for the portlet id is the $i parameter, with the same blank and digits rules
      // as the attribute.
      String pId = portalRequest.getParameter("$i");
      if (pId == null || "".equals(pId.trim())) {
        // do nothing we're good
      } else {
        if (!NumberUtils.isDigits(pId)) {
          throw new JspException("Expected a number as the portlet id and got instead:" + pId);
        } else {
          portletId = new Long(pId);
        }
      }
    }
    StringBuilder html = new StringBuilder();

    // Both default to TRUE through release unless the page sets them.
    boolean portletTarget = getExpressionValueBoolean("portletTarget");
    boolean useTextBundle = getExpressionValueBoolean("useTextBundle");

    String action = (String) this._expressionValues.get("action");
    String onsubmit = (String) this._expressionValues.get("onsubmit");
    String id = (String) this._expressionValues.get("id");
    String delimiter = (String) this._expressionValues.get("delimiter");
    String containerId = (String) this._expressionValues.get("containerId");
    String instructions = getExpressionValueString("instructions");
    // With useTextBundle on, title and instructions are treated as message keys and resolved
    // through JSTL; with it off they are used literally.
    if (instructions != null && useTextBundle) {
      instructions = TaglibUtil.getJstlMessage(this.pageContext, instructions, this);
    }
    String title = getExpressionValueString("title");
    if (title != null && useTextBundle) {
      title = TaglibUtil.getJstlMessage(this.pageContext, title, this);
    }
    String method = (String) this._expressionValues.get("method");
    String style = (String) this._expressionValues.get("style");
    String styleClass = getExpressionValueString("styleClass");
    // The decorator attribute defaults to Decorators.DEFAULT_DECORATOR. background wins over
    // popup, and either one overrides the attribute.
    Decorators.Decorator decorator = Decorators.Decorator.get(getExpressionValueString("decorator"));
    String enctype = getExpressionValueString("enctype");
    boolean background = getExpressionValueBoolean("background");
    boolean popup = getExpressionValueBoolean("popup");
    if (background) {
      decorator = Decorators.Decorator.BACKGROUND;
    } else if (popup) {
      decorator = Decorators.Decorator.POPUP;
    }

    // The form's target attribute is derived from the chosen decorator.
    String target = Decorators.getTarget(decorator);

    // Under the Servlet API, setting an attribute to null removes it, so each form starts without
    // a requiredField attribute.
    pageContext.getRequest().setAttribute("requiredField", null);
    // Values placed inside double-quoted attributes are HTML-encoded. title and instructions go
    // into element content, so they pass through cleanHtml instead.
    styleClass = StringSecurityUtils.encodeHtml(styleClass);
    method = StringSecurityUtils.encodeHtml(method);
    style = StringSecurityUtils.encodeHtml(style);
    name = StringSecurityUtils.encodeHtml(name);
    id = StringSecurityUtils.encodeHtml(id);
    delimiter = StringSecurityUtils.encodeHtml(delimiter);
    target = StringSecurityUtils.encodeHtml(target);
    enctype = StringSecurityUtils.encodeHtml(enctype);
    title = StringSecurityUtils.cleanHtml(title);
    instructions = StringSecurityUtils.cleanHtml(instructions);
    onsubmit = StringSecurityUtils.encodeHtml(onsubmit);

    html.append("<form");
    // Without a styleClass the form gets the class asiForm.
    if (styleClass == null) {
      html.append(" class=\"asiForm\"");
    } else {
      html.append(" class=\"").append(styleClass).append("\"");
    }
    // The action is not encoded up front. It is resolved into a RelativeInternalURI, and the
    // finished URL string is encoded when appended. A malformed action surfaces as a
    // RuntimeException, not a JspException.
    if (action != null) {
      html.append(" action=\"");
      
      RelativeInternalURI url;
      try {
        url = new RelativeInternalURI(request, response, action);
      } catch (URISyntaxException e) {
        throw new RuntimeException("The action URL: " + action + " is syntactically incorrect." , e);
      }
      url.setIsForm(true);

      // if it's a portlet target, we need to set it up as well...
      if (portletId != null && portletTarget) {
        Long pageId = (null == pageIdStr || pageIdStr.trim().equals("")) ? null : Long.valueOf(pageIdStr);
        url.setPortletTarget(pageId, portletId);
      }

      // An empty containerId is treated the same as an absent one.
      if (containerId != null && !("".equals(containerId))) {
        url.setContainerId(containerId);
      }

      // Accomodate file upload scenarios
      if ((enctype != null && enctype.toLowerCase().startsWith("multipart/")) && request.getSession(false) != null) {
        url.addQueryParameter("appian_mp_csrf", CsrfTokenManager.get(request.getSession()).generateMultipartToken(request).toString());
      }
      
      url.setDecorator(decorator);

      html.append(StringSecurityUtils.encodeHtml(url.toString()));
      html.append("\"");
    }

    if (onsubmit != null) {
      html.append(" onsubmit=\"").append(onsubmit).append("\"");
    }

    if (method != null) {
      html.append(" method=\"").append(method).append("\"");
    }

    if (style != null) {
      html.append(" style=\"").append(style).append("\"");
    }

    if (name != null) {
      html.append(" name=\"").append(name).append("\"");
    }

    if (id != null) {
      html.append(" id=\"").append(id).append("\"");
    }

    if (delimiter != null) {
      html.append(" delimiter=\"").append(delimiter).append("\"");
    }

    if (target != null) {
      html.append(" target=\"").append(target).append("\"");
    }

    if (enctype != null) {
      html.append(" enctype=\"").append(enctype).append("\"");
    }

    // Every form gets the formListener keypress handler, whatever attributes were given.
    html.append(" onkeypress=\"formListener(event)\"");

    html.append(">\n");
    // Opens the list that doEndTag closes; the title and instructions items, the body's items and
    // the hidden-input item all sit inside it.
    html.append("\n<ul>\n");

    // The title item gets the lastHeaderItem class only when no instructions item follows it.
    if (this._title != null) {
      html.append("<li class=\"headerInfo");
      if (instructions == null) {
        html.append(" lastHeaderItem");
      }

      html.append("\"><fieldset>\n");
      html.append("<legend>").append(title).append("</legend>\n");
      html.append("</fieldset></li>");
    }

    if (instructions != null) {
      html.append("<li class=\"lastHeaderItem\"><fieldset>");
      html.append("<p class=\"formInstructions\">").append(instructions).append("</p>\n");
      html.append("</fieldset></li>");
    }

    try {
      // A write failure is logged, not rethrown. EVAL_BODY_BUFFERED makes the container collect
      // the body into bodyContent for doEndTag.
      pageContext.getOut().write(html.toString());
    } catch (IOException e) {
      LOG.error(e.getMessage(), e);
    }
    return EVAL_BODY_BUFFERED;
  }

  /**
   * The body is evaluated once and never repeated.
   */
  public int doAfterBody() throws JspException {
    return SKIP_BODY;
  }

  public final int doEndTag() throws JspException {
    // Undoes the registration made in doStartTag.
    pageContext.getRequest().removeAttribute(FormTag.class.getName());

    // Fetched at end-tag time, after the container has popped the body, so this is the writer that
    // encloses the tag.
    JspWriter out = this.pageContext.getOut();

    try {
      StringBuffer html = new StringBuffer();

      // The buffered body is written unchanged to the enclosing writer and then cleared, so it
      // appears before the hidden inputs and closing tags.
      String content = bodyContent.getString();

      bodyContent.getEnclosingWriter().write(content);
      bodyContent.clear();

      // The hidden inputs are wrapped in a list item hidden with display:none, placed before the
      // list is closed.
      html.append("<li style=\"display:none;\">");

      hiddenInputs(html);

      html.append("</li>");

      html.append("</ul>\n");

      // The locale comes from the JSTL fmt locale configuration; the message is read from
      // TEXT_BUNDLE under asi.forms.requiredFields.
      if (getShowRequired()) {
        Locale locale = (Locale) Config.find(pageContext, "javax.servlet.jsp.jstl.fmt.locale");
        ResourceBundle bundle = BundleUtils.getBundle(TEXT_BUNDLE, locale);
        String requiredFlag = bundle.getString("asi.forms.requiredFields");
        html.append("<div class=\"requiredMessage\">").append(requiredFlag).append("</div>\n");
      }
      html.append("</form>");

      out.write(html.toString());
    } catch (IOException e) {
      LOG.error(e.getMessage(), e);
    }

    return EVAL_PAGE;
  }

  /**
   * Writes the hidden fields that travel with the submit. It re-resolves the page and portlet ids
   * independently of doStartTag, with looser rules. Protected and given the shared buffer, so the
   * inputs land in the hidden list item built by doEndTag.
   */
  protected void hiddenInputs(final StringBuffer buffer) throws JspException {
    // update defaults to FALSE, so the token and $form_state pair only appears when the page
    // enables it.
    if (getExpressionValueBoolean("update")) {
      String token = MultipleTokenProcessor.getInstance().generateToken((HttpServletRequest) pageContext.getRequest());
      token = StringSecurityUtils.encodeHtml(token);

      buffer.append("<input style=\"display:none;\" type=\"hidden\" name=\"");
      buffer.append("$token");
      buffer.append("\" value=\"");
      buffer.append(token);
      buffer.append("\" />\n");

      buffer.append("<input style=\"display:none;\" type=\"hidden\" name=\"");
      buffer.append("$form_state");
      buffer.append("\" value=\"");
      buffer.append("save");
      buffer.append("\" />\n");
    }

    // For HTTP POST requests, include a token to defend against CSRF.
    if ("post".equalsIgnoreCase(getExpressionValueString("method")) && getRequest().getSession(false) != null) {
      appendHiddenInput(buffer, "X-APPIAN-CSRF-TOKEN", CsrfTokenManager.get(getRequest().getSession()).generateToken(getRequest()).toString());
    }

    // The portlet id comes from the portal request, then the portletId attribute. Here a missing
    // or non-numeric attribute makes new Long throw, the exception is swallowed and portletId
    // stays null.
    PortalRequest pr = PortalRequest.retrievePortalRequest(this.pageContext.getRequest());
    Long portletId = pr.getCurrentPortletId();
    String pageIdStr = pr.getCurrentPageId();

    if (portletId == null) {
      try {
        portletId = new Long(getExpressionValueString("portletId"));
      } catch (Exception e) {
        // do nothing
      }
    }

    // Then from $i, accepted only when NumberUtils.isNumber passes.
    if (portletId == null) {
      String pId = pr.getParameter("$i");
      if (NumberUtils.isNumber(pId)) {
        portletId = new Long(pId);
      }
    }

    // Same page-id precedence as in doStartTag: current page, then the pageId attribute, then $p.
    // Here the value is not validated.
    if (pageIdStr == null) {
      pageIdStr = getExpressionValueString("pageId");
      if (pageIdStr == null) {
        pageIdStr = pr.getParameter("$p");
      }
    }

    String action = getExpressionValueString("action");
    boolean portletTarget = getExpressionValueBoolean("portletTarget");

    String containerId = getExpressionValueString("containerId");
    boolean keepNavigationContext = getExpressionValueBoolean("keepNavigationContext");
    boolean keepDashboardContext = getExpressionValueBoolean("keepDashboardContext");

    HttpServletRequest request = (HttpServletRequest) this.pageContext.getRequest();

    // For a portlet-targeted form this writes $p when a page id is known, plus $i and $t (the raw
    // action). It also forces the container to "portletContainer_" + id (for example 12 gives
    // "portletContainer_12", overriding the containerId attribute) and turns on both context
    // flags.
    if (portletId != null && portletTarget) {
      if (pageIdStr != null) {
        appendHiddenInput(buffer, "$p", pageIdStr);
      }
      appendHiddenInput(buffer, "$i", portletId.toString());
      appendHiddenInput(buffer, "$t", action);

      containerId = "portletContainer_" + portletId;
      keepNavigationContext = true;
      keepDashboardContext = true;
    }

    // Any containerId, including an empty string from the attribute, is sent as $e.
    if (containerId != null) {
      appendHiddenInput(buffer, "$e", containerId);
    }

    // The navigation context is copied from the request attribute, not from a parameter, and the
    // attribute is cast to String.
    if (keepNavigationContext && request.getAttribute("$navContentId") != null) {
      appendHiddenInput(buffer, "$navContentId", (String) request.getAttribute("$navContentId"));
    }

    if (keepDashboardContext) {
      String dashboardModelId = request.getParameter("$dashboardModelId");
      String dashboardProcessId = request.getParameter("$dashboardProcessId");
      String isDefaultDashboard = request.getParameter("$isDefaultDashboard");

      // A non-blank dashboard model id is preferred and must pass isNumber, otherwise a
      // JspException is thrown. A blank model id falls through to the process id, which may be
      // blank but otherwise must be numeric, and is still emitted.
      if (dashboardModelId != null && dashboardModelId.trim().length() > 0) { // dashboard modelId is preferred
        if (!(NumberUtils.isNumber(dashboardModelId))) {
          throw new JspException("Expected a number as the dashboard model id and got instead : " + dashboardModelId);
        }
        appendHiddenInput(buffer, "$dashboardModelId", dashboardModelId);
      } else if (dashboardProcessId != null) {// otherwise use the dashboard process id
        if (!dashboardProcessId.trim().equals("") && !(NumberUtils.isNumber(dashboardProcessId))) {
          throw new JspException("Expected a number as the dashboard process id and got instead : " + dashboardProcessId);
        }
        appendHiddenInput(buffer, "$dashboardProcessId", dashboardProcessId);
      }

      // Appended whenever keepDashboardContext is on, whatever the parameter holds.
      appendHiddenInput(buffer, "$isDefaultDashboard", isDefaultDashboard);

      // check the request attribute first, then fall back to the request parameter
      String dataCtxXml = (String) request.getAttribute("$dataCtx");
      if (StringUtils.isBlank(dataCtxXml)) {
        dataCtxXml = request.getParameter("$dataCtx");
      }
      // A blank or absent data context writes no input.
      if (!StringUtils.isBlank(dataCtxXml)) {
        appendHiddenInput(buffer, "$dataCtx", dataCtxXml);
      }
    }
  }

  /**
   * Both name and value are HTML-encoded, and each input starts on a new line, after the fixed
   * style and type attributes.
   */
  private void appendHiddenInput(StringBuffer buffer, String name, String value) {
    name = StringSecurityUtils.encodeHtml(name);
    value = StringSecurityUtils.encodeHtml(value);

    buffer.append("\n<input style=\"display:none;\" type=\"hidden\" name=\"");
    buffer.append(name);
    buffer.append("\" value=\"");
    buffer.append(value);
    buffer.append("\" />");
  }

  /**
   * final, so subclasses cannot change the reset. Clearing _expressionValues and then re-putting
   * the defaults is what gives update FALSE, method "post", the default decorator id, and
   * portletTarget and useTextBundle TRUE.
   */
  public final void release() {
    super.release();
    this._action = null;
    this._name = null;
    this._onsubmit = null;
    this._background = null;
    this._title = null;
    this._instructions = null;
    this._decorator = null;
    this._showRequired = false;
    this._useTextBundle = null;
    this._expressionValues.clear();
    this._expressionValues.put("update", Boolean.FALSE);
    this._expressionValues.put("method", "post");
    this._expressionValues.put("decorator", Decorators.DEFAULT_DECORATOR.getId());
    this._expressionValues.put("portletTarget", Boolean.TRUE);
    this._expressionValues.put("useTextBundle", Boolean.TRUE);
  }

  /**
   * Adds the portlet suffix at most once. For example, ("search", 7) gives "search_7",
   * ("search_7", 7) stays "search_7", and a null name gives null whatever the portlet id.
   */
  private static String generateFormName(String name, Long portletId) {
    if (name == null) {
      return null;
    } else if (portletId == null) {
      return name;
    } else {
      String suffix = "_" + portletId;
      if (!name.endsWith(suffix)) {
        return name + "_" + portletId;
      } else {
        return name;
      }
    }

  }

  public String getAction() {
    return this._action;
  }

  public String getBackground() {
    return this._background;
  }

  public String getContainerId() {
    return this._containerId;
  }

  public String getId() {
    return this._id;
  }

  public String getInstructions() {
    return this._instructions;
  }

  public String getName() {
    return this._name;
  }

  public String getOnsubmit() {
    return this._onsubmit;
  }

  public String getTitle() {
    return this._title;
  }

  public void setAction(String action) {
    this._action = action;
  }

  public void setBackground(String background) {
    this._background = background;
  }

  public void setContainerId(String containerId) {
    this._containerId = containerId;
  }

  public void setId(String id) {
    this._id = id;
  }

  public void setInstructions(String instructions) {
    this._instructions = instructions;
  }

  public void setName(String name) {
    this._name = name;
  }

  public void setOnsubmit(String onsubmit) {
    this._onsubmit = onsubmit;
  }

  public void setTitle(String title) {
    this._title = title;
  }

  public String getMethod() {
    return _method;
  }

  public void setMethod(String method) {
    this._method = method;
  }

  public String getBundle() {
    return _bundle;
  }

  public void setBundle(String bundle) {
    this._bundle = bundle;
  }

  public String getUpdate() {
    return _update;
  }

  public void setUpdate(String update) {
    this._update = update;
  }

  public String getStyle() {
    return _style;
  }

  public void setStyle(String style) {
    this._style = style;
  }

  public String getPopup() {
    return _popup;
  }

  public void setPopup(String popup) {
    this._popup = popup;
  }

  public String getEnctype() {
    return _enctype;
  }

  public void setEnctype(String enctype) {
    this._enctype = enctype;
  }

  public String getStyleClass() {
    return _styleClass;
  }

  public void setStyleClass(String styleClass) {
    this._styleClass = styleClass;
  }

  public String getDecorator() {
    return this._decorator;
  }

  public void setDecorator(String decorator) {
    this._decorator = decorator;
  }

  public String getPortletTarget() {
    return this._portletTarget;
  }

  public void setPortletTarget(String portletTarget) {
    this._portletTarget = portletTarget;
  }

  public boolean getShowRequired() {
    return this._showRequired;
  }

  public void setShowRequired(boolean s) {
    this._showRequired = s;
  }

  public String getDelimiter() {
    return this._delimiter;
  }

  public void setDelimiter(String delimiter) {
    this._delimiter = delimiter;
  }

  public String getUseTextBundle() {
    return this._useTextBundle;
  }

  public void setUseTextBundle(String useTextBundle) {
    this._useTextBundle = useTextBundle;
  }

  public String getKeepDashboardContext() {
    return this._keepDashboardContext;
  }

  public void setKeepDashboardContext(String keepDashboardContext) {
    this._keepDashboardContext = keepDashboardContext;
  }

  public String getKeepNavigationContext() {
    return this._keepNavigationContext;
  }

  public void setKeepNavigationContext(String keepNavigationContext) {
    this._keepNavigationContext = keepNavigationContext;
  }

  public String getPageId() {
    return this._pageId;
  }

  public void setPageId(String pageId) {
    this._pageId = pageId;
  }

  public String getPortletId() {
    return this._portletId;
  }

  public void setPortletId(String portletId) {
    this._portletId = portletId;
  }
}
