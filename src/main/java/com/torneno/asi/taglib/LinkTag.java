/*
 * Renders an HTML anchor around the tag body. doStartTag evaluates the attribute expressions on
 * top of defaults, settles the decorator and target, writes the opening tag built by getLink and
 * includes the body; doEndTag writes "</a>" and resets. getLink HTML-encodes attribute values and
 * builds the href in one of four ways. Hrefs starting with "#" pass through, and absolute URIs are
 * encoded. Other relative hrefs become a RelativeInternalURI carrying decorator, update, portlet,
 * navigation, dashboard and environment settings. Hrefs rejected by StringSecurityUtils.testHref
 * become "#". Setters only store raw strings; rendering reads the evaluated _expressionValues.
 */
package com.torneno.asi.taglib;

import com.torneno.ap2.PortalRequest;
import com.torneno.ap2.common.RelativeInternalURI;
import com.torneno.ap2.environment.EnvironmentUtils;
import com.torneno.ap2.environment.EnvironmentUtils.Environment;
import com.torneno.asi.components.common.Decorators;
import com.torneno.asi.components.common.Decorators.Decorator;
import com.torneno.common.net.URI;
import com.torneno.security.util.StringSecurityUtils;

import java.io.IOException;
import java.io.Writer;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class LinkTag extends ExpressionBodyTagSupport
	{

	private static final Logger LOG = Logger.getLogger(LinkTag.class);

	/**
	 * Written as the href when testHref rejects a non-fragment href, so the link renders but leads
	 * nowhere.
	 */
	private static final String SAFE_URL = "#";

	/**
	 * Each entry pairs a tag attribute with the type its expression is evaluated to by
	 * TaglibUtil.getExpressionValues; attributes not listed here are not evaluated.
	 */
	private static final TagProperty[] LINK_ATTRIBUTES =
			{
			new TagProperty("href", String.class),
			new TagProperty("onclick", String.class),
			new TagProperty("title", String.class),
			new TagProperty("style", String.class),
			new TagProperty("styleClass", String.class),
			new TagProperty("update", Boolean.class),
			new TagProperty("background", Boolean.class),
			new TagProperty("portletTarget", Boolean.class),
			new TagProperty("containerId", String.class),
			new TagProperty("popup", Boolean.class),
			new TagProperty("target", String.class),
			new TagProperty("hideForMultiple", Boolean.class),
			new TagProperty("hideForAny", Boolean.class),
			new TagProperty("permissions", String.class),
			new TagProperty("showForTypes", String.class),
			new TagProperty("decorator", String.class),
			new TagProperty("useTextBundle", Boolean.class),
			new TagProperty("keepNavigationContext", Boolean.class),
			new TagProperty("keepDashboardContext", Boolean.class),
			new TagProperty("environment", String.class),
			new TagProperty("addEnvironment", Boolean.class),
			};

	/**
	 * Raw attribute strings. doStartTag reads evaluated values instead, except _decorator, which
	 * it checks directly when deciding the containerId default.
	 */
	private String _href;
	private String _onclick;
	private String _title;
	private String _style;
	private String _styleClass;
	private String _update;
	private String _background;
	private String _portletTarget;
	private String _containerId;
	private String _target;
	private String _hideForMultiple;
	private String _hideForAny;
	private String _permissions;
	private String _showForTypes;
	private String _popup;
	private String _decorator;
	private String _useTextBundle;
	private String _keepNavigationContext;
	private String _keepDashboardContext;
	private String _environment;
	private String _addEnvironment;

	public LinkTag()
		{
		init();
		}

	/**
	 * Clears the raw attribute fields; called from the constructor and from release after each
	 * use.
	 */
	private void init()
		{
		_href = null;
		_onclick = null;

		_title = null;
		_style = null;
		_styleClass = null;

		_update = null;
		_background = null;
		_portletTarget = null;
		_containerId = null;
		_target = null;
		_hideForMultiple = null;
		_permissions = null;
		_showForTypes = null;

		_popup = null;
		_decorator = null;
		_useTextBundle = null;
		_keepNavigationContext = null;
		_keepDashboardContext = null;
		_environment = null;
		_addEnvironment = null;
		}

	/**
	 * Seeds the map that evaluateExpressions receives, so an attribute left out still reads as
	 * these values; for example, useTextBundle defaults to true.
	 */
	private void setDefaultValues()
		{
		_expressionValues.put("update", Boolean.FALSE);
		_expressionValues.put("decorator", Decorators.DEFAULT_DECORATOR.getId());
		_expressionValues.put("portletTarget", Boolean.FALSE);
		_expressionValues.put("useTextBundle", Boolean.TRUE);
		_expressionValues.put("addEnvironment", Boolean.TRUE);
		}

    public void evaluateExpressions()
		{
		_expressionValues = TaglibUtil.getExpressionValues(this, pageContext, LINK_ATTRIBUTES, _expressionValues);
		}

	public int doStartTag() throws JspException
		{
		// Clearing first keeps values from a previous use of this pooled instance from carrying
		// over.
		_expressionValues.clear();
		setDefaultValues();
		evaluateExpressions();

		String href = getExpressionValueString("href");
		String onclick = getExpressionValueString("onclick");
		String style = getExpressionValueString("style");
		boolean useTextBundle = getExpressionValueBoolean("useTextBundle");
		String title = getExpressionValueString("title");
		// With useTextBundle true, which is the default, the title is a message key looked up
		// through JSTL; set it false to use the title text as it stands.
		if (title != null && useTextBundle)
			{
			title = TaglibUtil.getJstlMessage(pageContext, title, this);
			}
		String styleClass = getExpressionValueString("styleClass");

		boolean update = getExpressionValueBoolean("update");
		boolean background = getExpressionValueBoolean("background");
		boolean portletTarget = getExpressionValueBoolean("portletTarget");
		String containerId = getExpressionValueString("containerId");

		String target = getExpressionValueString("target");
		boolean popup = getExpressionValueBoolean("popup");
		Decorator decorator = Decorator.get(getExpressionValueString("decorator"));

		String permissions = getExpressionValueString("permissions");
		String showForTypes = getExpressionValueString("showForTypes");
		boolean hideForMultiple = getExpressionValueBoolean("hideForMultiple");
		boolean hideForAny = getExpressionValueBoolean("hideForAny");

		boolean keepNavigationContext = getExpressionValueBoolean("keepNavigationContext");
		boolean keepDashboardContext = getExpressionValueBoolean("keepDashboardContext");
		boolean addEnvironment = getExpressionValueBoolean("addEnvironment");
		String environment = getExpressionValueString("environment");

		// Precedence is background, then popup, then the decorator attribute or its default.
		if (background)
			{
			decorator = Decorator.BACKGROUND;
			}
		else if (popup)
			{
			decorator = Decorator.POPUP;
			}

		// If containerId is not captured by the decorator then default to background
		// decorator when none is specified.
		if (containerId != null && !"".equals(containerId) && (_decorator == null || "".equals(_decorator)))
			{
			// Because this runs after the background and popup choice, a containerId with no
			// decorator attribute overrides popup too.
			decorator = Decorator.BACKGROUND;
			}

		// An explicit "_blank" target is kept; otherwise any decorator replaces the target with
		// the one Decorators.getTarget assigns to it.
		if (!"_blank".equals(target) && decorator != null)
			{
			target = Decorators.getTarget(decorator);
			}

		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
		Writer writer = pageContext.getOut();
		// If getLink throws, the error is logged and no opening tag is written, yet the body is
		// still included and doEndTag still writes "</a>".
		try
			{
			writer.write(
					getLink(request, response, href, decorator, update, onclick, title, style, styleClass, portletTarget,
							containerId, target, permissions,
							showForTypes, hideForMultiple, hideForAny,
							keepNavigationContext,
							keepDashboardContext,
							EnvironmentUtils.Environment.get(environment),
							addEnvironment)
							.toString());
			}
		catch (IOException e)
			{
			LOG.error(e.getMessage(), e);
			}
		catch (URISyntaxException urie)
			{
			LOG.error(urie.getMessage(), urie);
			}

		return EVAL_BODY_INCLUDE;
		}

	/**
	 * Static and independent of tag state, so other code can build the same markup. It returns
	 * only the opening tag, which the caller must close.
	 */
	public static StringBuffer getLink(HttpServletRequest q_, HttpServletResponse r_,
			String href_, Decorator decorator_, boolean update_, String onclick_,
			String title_, String style_, String styleClass_,
			boolean portletTarget_, String containerId_, String target_, String permissions_,
			String showForTypes_, boolean hideForMultiple_, boolean hideForAny_,
			boolean keepNavigationContext_,
			boolean keepDashboardContext_,
			Environment environment,
			boolean addEnvironment_)
			throws URISyntaxException
		{

		// Each attribute value is HTML-encoded before being placed inside double quotes; the href
		// is handled separately below.
		onclick_ = StringSecurityUtils.encodeHtml(onclick_);

		title_ = StringSecurityUtils.encodeHtml(title_);
		style_ = StringSecurityUtils.encodeHtml(style_);
		styleClass_ = StringSecurityUtils.encodeHtml(styleClass_);
		permissions_ = StringSecurityUtils.encodeHtml(permissions_);
		showForTypes_ = StringSecurityUtils.encodeHtml(showForTypes_);
		target_ = StringSecurityUtils.encodeHtml(target_);

		StringBuffer link = new StringBuffer();
		link.append("<a");

		if (onclick_ != null)
			{
			link.append(" onclick=\"");
			link.append(onclick_);
			link.append("\"");
			}

		if (title_ != null)
			{
			link.append(" title=\"");
			link.append(title_);
			link.append("\"");
			}
		if (style_ != null)
			{
			link.append(" style=\"");
			link.append(style_);
			link.append("\"");
			}
		if (styleClass_ != null)
			{
			link.append(" class=\"");
			link.append(styleClass_);
			link.append("\"");
			}

		if (permissions_ != null)
			{
			link.append(" permissions=\"");
			link.append(permissions_);
			link.append("\"");
			}

		if (showForTypes_ != null)
			{
			link.append(" showForTypes=\"");
			link.append(showForTypes_);
			link.append("\"");
			}

		// Boolean flags are emitted only when true, and then as the literal value "true".
		if (hideForMultiple_)
			{
			link.append(" hideForMultiple=\"");
			link.append(hideForMultiple_);
			link.append("\"");
			}

		if (hideForAny_)
			{
			link.append(" hideForAny=\"");
			link.append(hideForAny_);
			link.append("\"");
			}

		// The target is added only for a non-null href that does not start with "#", so fragment
		// and onclick-only links never open another window.
		if (target_ != null && href_ != null && href_.indexOf("#") != 0)
			{
			link.append(" target=\"").append(target_).append("\"");
			}

		link.append(" href=\"");
		if (href_ != null)
			{

			if (href_.startsWith("#")) // we are referencing an onclick no security
				link.append(href_);
			else
				{
				// A blank href skips testHref, logs a warning, and is still parsed and built as a
				// URI.
				boolean emptyHref = (href_.trim().length() == 0);
				if (emptyHref || StringSecurityUtils.testHref(href_))
					{
					if (emptyHref)
						{
						LOG.warn("href should not be blank");
						}
					// A malformed href makes this throw URISyntaxException out of getLink, which
					// doStartTag catches and logs.
					URI uri = new URI(href_);
					if (uri.isAbsolute())
						{
						link.append(StringSecurityUtils.encodeHtml(uri.toString()));
						}
					else
						{
						RelativeInternalURI relUrl = new RelativeInternalURI(q_, r_, href_);
						relUrl.setDecorator(decorator_);
						relUrl.setUpdateAction(update_);

						// A portlet target sets both the navigation and dashboard context,
						// ignoring keepNavigationContext and keepDashboardContext. String.valueOf
						// turns a missing "$navContentId" attribute into the text "null".
						if (portletTarget_)
							{
							PortalRequest pr = PortalRequest.retrievePortalRequest(q_);
							String pageIdStr = pr.getCurrentPageId();
							// A missing page id becomes a null Long; a non-numeric one raises
							// NumberFormatException, which neither getLink nor doStartTag catches.
							Long pageId = pageIdStr == null ? null : Long.valueOf(pageIdStr);
							relUrl.setPortletTarget(pageId, pr.getCurrentPortletId());
							relUrl.setNavigationContext(String.valueOf(q_.getAttribute("$navContentId")));
							relUrl.setDashboardContext(true);
							}
						else
							{
							if (keepNavigationContext_)
								{
								relUrl.setNavigationContext(String.valueOf(q_
										.getAttribute("$navContentId")));
								}

							if (keepDashboardContext_)
								{
								relUrl.setDashboardContext(true);
								}
							}

						relUrl.setContainerId(containerId_);
						relUrl.setEnvironment(environment);

						// addEnvironment defaults to true in the tag, so only an explicit false
						// reaches this call.
						if (!addEnvironment_)
							{
							relUrl.addEnvironment(false);
							}

						// The built relative URL is HTML-encoded like the other attribute values
						// before going into the href.
						link.append(StringSecurityUtils.encodeHtml(relUrl.toString()));
						}
					}
				else
					{
					link.append(SAFE_URL);
					}
				}
			}
		link.append("\"");
		// A null href still yields an empty href attribute here.
		link.append(" hidefocus=\"true\">");
		return link;
		}

	/**
	 * Closes the anchor and calls release so the instance can be reused. The evaluated values are
	 * cleared only at the next doStartTag.
	 */
	public final int doEndTag() throws JspException
		{
		Writer writer = pageContext.getOut();
		try
			{
			writer.write("</a>");
			}
		catch (IOException e)
			{
			LOG.error(e.getMessage(), e);
			}
		release();
		return EVAL_PAGE;
		}

	/**
	 * Release all allocated resources.
	 */
	public void release()
		{
		super.release();
		init();
		}

	/**
	 * @return _href
	 */
	public String getHref()
		{
		return _href;
		}

	public String getStyle()
		{
		return _style;
		}
	public String getStyleClass()
		{
		return _styleClass;
		}
	public String getTitle()
		{
		return _title;
		}

	/**
	 * @param string_ the href
	 */
	public void setHref(String string_)
		{
		_href = string_;
		}

	public void setStyle(String string_)
		{
		_style = string_;
		}
	public void setStyleClass(String string_)
		{
		_styleClass = string_;
		}
	public void setTitle(String string_)
		{
		_title = string_;
		}
	public String getOnclick()
		{
		return _onclick;
		}
	public String getUpdate()
		{
		return _update;
		}
	public void setOnclick(String string_)
		{
		_onclick = string_;
		}
	public void setUpdate(String string_)
		{
		_update = string_;
		}
	/**
	 * @return hideForMultiple
	 */
	public String getHideForMultiple()
		{
		return _hideForMultiple;
		}

	/**
	 * @param hideForMultiple_
	 *          the hideForMultiple to set
	 */
	public void setHideForMultiple(String hideForMultiple_)
		{
		this._hideForMultiple = hideForMultiple_;
		}

	/**
	 * @return hideForAny
	 */
	public String getHideForAny()
		{
		return _hideForAny;
		}

	/**
	 * @param hideForAny_
	 *          the hide as a link for all of the permissions listed is false to set
	 */
	public void setHideForAny(String hideForAny_)
		{
		this._hideForAny = hideForAny_;
		}

	/**
	 * @return permissions
	 */
	public String getPermissions()
		{
		return _permissions;
		}

	/**
	 * @param permissions_
	 *          the permissions to set
	 */
	public void setPermissions(String permissions_)
		{
		this._permissions = permissions_;
		}

	/**
	 * @return showForTypes
	 */
	public String getShowForTypes()
		{
		return _showForTypes;
		}

	/**
	 * @param showForTypes_
	 *          the showForTypes to set
	 */
	public void setShowForTypes(String showForTypes_)
		{
		this._showForTypes = showForTypes_;
		}

	public String getBackground()
		{
		return _background;
		}

	public void setBackground(String background_)
		{
		this._background = background_;
		}

	public String getPortletTarget()
		{
		return _portletTarget;
		}

	public void setPortletTarget(String portletTarget_)
		{
		this._portletTarget = portletTarget_;
		}

	public String getContainerId()
		{
		return _containerId;
		}

	public void setContainerId(String containerId_)
		{
		this._containerId = containerId_;
		}

	public String getPopup()
		{
		return _popup;
		}

	public void setPopup(String popup_)
		{
		this._popup = popup_;
		}

	public String getTarget()
		{
		return _target;
		}

	public void setTarget(String target_)
		{
		this._target = target_;
		}

	public String getDecorator()
		{
		return _decorator;
		}

	/**
	 * This raw value, not the evaluated one, decides whether a containerId forces the background
	 * decorator.
	 */
	public void setDecorator(String decorator_)
		{
		this._decorator = decorator_;
		}

	public String getUseTextBundle()
		{
		return _useTextBundle;
		}

	public void setUseTextBundle(String useTextBundle_)
		{
		this._useTextBundle = useTextBundle_;
		}

	public String getKeepDashboardContext()
		{
		return _keepDashboardContext;
		}

	public String getKeepNavigationContext()
		{
		return _keepNavigationContext;
		}

	public void setKeepNavigationContext(String keepNavigationContext_)
		{
		this._keepNavigationContext = keepNavigationContext_;
		}

	public void setKeepDashboardContext(String keepDashboardContext_)
		{
		this._keepDashboardContext = keepDashboardContext_;
		}

	public String getAddEnvironment()
		{
		return _addEnvironment;
		}

	public void setAddEnvironment(String addEnvironment_)
		{
		this._addEnvironment = addEnvironment_;
		}

	public String getEnvironment()
		{
		return _environment;
		}

	/**
	 * The evaluated string is turned into an Environment by EnvironmentUtils.Environment.get
	 * before being passed to getLink.
	 */
	public void setEnvironment(String environment_)
		{
		this._environment = environment_;
		}

	}
