package com.torneno.asi.taglib;

import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.i18n.LocaleUtils;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;

import java.lang.reflect.Method;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Exposes a configuration object, or one of its properties, as a page
 * attribute. Properties without a plain getter are looked up through a getter
 * taking a Locale, HttpSession, HttpServletRequest or ServiceContext.
 */
public class ConfigObjectTag extends ExpressionBodyTagSupport {

	private static final Logger LOG = Logger.getLogger (ConfigObjectTag.class);
	private static final TagProperty[] CONFIG_OBJECT_ATTRIBUTES = new TagProperty[] {
			new TagProperty ("type", Class.class), new TagProperty ("property", String.class),
			new TagProperty ("var", String.class)
	};
	//
	// BEGIN JAVABEAN STYLE ACCESSORS FOR EXPRESSION ATTRIBUTES
	//
	private String _type;
	private String _property;
	private String _var;

	//
	// END JAVABEAN STYLE ACCESSORS FOR EXPRESSION ATTRIBUTES

	/**
	 * Constructor should do two essential things. It should set all instance
	 * variables to null in addition to any other default initialization. That
	 * is most easily achieved by calling the release() method.
	 */
	public ConfigObjectTag () {
		release();
	}

	/**
	 * This method is called to evaluate the expressions. All tags with
	 * expressions must override this method for the specific tag attributes.
	 * Note the @Override flag will catch problems with attribute names. This
	 * method only needs to be called once before doStartTag or doEndTag is
	 * called with the exception of body tags which need to call it before
	 * doInitBody and doInitBody. Built in tags rarely need to override this
	 * method.
	 */
	@Override
	public void evaluateExpressions () {
		_expressionValues = TaglibUtil.getExpressionValues(this, pageContext, CONFIG_OBJECT_ATTRIBUTES, _expressionValues);
	}

	/**
	 * The body is skipped; all work happens in doEndTag.
	 */
	public int doStartTag () throws JspException {
		return SKIP_BODY;
	}

	public int doEndTag () throws JspException {
		try {
			evaluateExpressions();

			HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
			// getSession() creates a session if the request has none, even when the getter does
			// not use it.
			HttpSession session = request.getSession();

			// The type attribute names the configuration class whose instance is looked up.
			Class type = getExpressionValueClass("type");
			String property = getExpressionValueString("property");
			String var = getExpressionValueString("var");

			// With no property attribute, the whole configuration object is stored.
			Object obj = ConfigObjectRepository.getConfigObject(type);

			if (property != null) {
				try {
					// PropertyUtils covers plain getters. The fallback below runs only when no
					// such getter exists.
					obj = PropertyUtils.getProperty(obj, property);
				} catch (NoSuchMethodException e) {
					// Builds the getter name by upper-casing the first letter: "fooBar" gives
					// "getFooBar" and "x" gives "getX". An empty property throws here, and the
					// outer catch logs it.
					String methodName = "get" + ("" + property.charAt(0)).toUpperCase();
					if (property.length() > 1) {
						methodName += property.substring(1, property.length());
					}
					try {
						// Candidates are tried in a fixed order: Locale, HttpSession,
						// HttpServletRequest, then ServiceContext. The first public match wins.
						Method m = type.getMethod(methodName, new Class[] { Locale.class });
						Locale locale = LocaleUtils.getCurrentLocale(session);
						// With no locale in the session, the JVM default locale is used.
						if (locale == null) {
							locale = Locale.getDefault();
						}
						obj = m.invoke(obj, new Object[] { locale });
					} catch (NoSuchMethodException e1) {
						try {
							Method m = type.getMethod(methodName, new Class[] { HttpSession.class });
							obj = m.invoke(obj, new Object[] { session });
						} catch (NoSuchMethodException e2) {
							try {
								Method m = type.getMethod(methodName, new Class[] { HttpServletRequest.class });
								obj = m.invoke(obj, new Object[] { request });
							} catch (NoSuchMethodException e3) {
								try {
									Method m = type.getMethod(methodName, new Class[] { ServiceContext.class });
									ServiceContext sc = WebServiceContextFactory.getServiceContext(request);
									obj = m.invoke(obj, new Object[] { sc });
								} catch (NoSuchMethodException e4) {
									LOG.error("Cannot method to access property " + property);
									// No matching getter stores null under var rather than leaving
									// the earlier value.
									obj = null;
								}
							}
						}
					}
				}
			}

			// Stored in page scope. Any exception above skips this, so var keeps whatever it held
			// before.
			pageContext.setAttribute(var, obj);

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
		}
		return EVAL_PAGE;
	}

	public String getVar () {
		return _var;
	}

	public void setVar (String var) {
		this._var = var;
	}

	public String getProperty () {
		return _property;
	}

	public void setProperty (String property) {
		this._property = property;
	}

	public String getType () {
		return _type;
	}

	public void setType (String type) {
		this._type = type;
	}

	/**
	 * This method is used to reset the state of the tag so that it can be used
	 * othe in pool. Be sure to add any new instance variables to this method,
	 * and be sure to release resources. This method can only be called from tag
	 * methods.
	 */
	@Override
	public void release () {
		super.release();
		// Reset all instance variables here (i.e.,getters/setters)
		_type = null;
		_property = null;
		_var = null;
		// Clears the evaluated values too, so a pooled instance cannot reuse the previous type or
		// var.
		_expressionValues.clear();
	}

}
