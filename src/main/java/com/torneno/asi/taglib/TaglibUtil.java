package com.torneno.asi.taglib;

import com.torneno.asi.components.common.Constants;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.util.BundleUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.jstl.core.Config;
import javax.servlet.jsp.jstl.fmt.LocalizationContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.strutsel.taglib.utils.EvalHelper;
import org.apache.taglibs.standard.lang.jstl.ELEvaluator;
import org.apache.taglibs.standard.lang.jstl.Expression;
import org.apache.taglibs.standard.lang.jstl.ExpressionString;
import org.apache.taglibs.standard.lang.jstl.JSTLVariableResolver;
import org.apache.taglibs.standard.lang.jstl.VariableResolver;
import org.apache.taglibs.standard.tag.common.fmt.BundleSupport;

/**
 * Static helpers for evaluating tag attribute expressions and looking up JSTL messages.
 */
public final class TaglibUtil {

	private static final Logger LOG = Logger.getLogger(TaglibUtil.class);
	
	/**
	 * One evaluator is shared by all tags. If it cannot be built, the RuntimeException fails
	 * initialisation of this class.
	 */
	private static final ELEvaluator EL_EVALUATOR = newEvaluator();
	
	// Creates the ELEvaluator through reflection so that both variants of its API
	// (setBypassCache method or bypass-cache constructor argument) are supported
	private static ELEvaluator newEvaluator() {
		ELEvaluator elEvaluator = null;
		try {
			try {
				Method m = ELEvaluator.class.getMethod("setBypassCache", boolean.class);
				Constructor<ELEvaluator> c = ELEvaluator.class.getConstructor(VariableResolver.class);
				
				elEvaluator = c.newInstance(new JSTLVariableResolver());
				
				// Cache bypass is enabled in both branches, so the evaluator behaves the same
				// whichever constructor exists.
				m.invoke(elEvaluator, true);
			} catch (NoSuchMethodException e) {
				Constructor<ELEvaluator> c = 
					ELEvaluator.class.getConstructor(VariableResolver.class, boolean.class);
				
				elEvaluator = c.newInstance(new JSTLVariableResolver(), true);
			}
			
			return elEvaluator;
		} catch (InstantiationException | InvocationTargetException | IllegalAccessException |
				NoSuchMethodException e) {

			throw new RuntimeException("Unable to construct ELEvaluator", e);
		}
	}
	
	private TaglibUtil() {
	}
	
	/**
	 * Evaluates each property of tag_ and stores the converted value in defaults_ (created when
	 * null), which is returned. A property whose evaluation throws or yields null keeps its
	 * previous map value. A blank string for a Boolean, Integer or Long property, or a failed
	 * conversion, stores null.
	 */
	public static Map getExpressionValues(Tag tag_, PageContext pageContext_, TagProperty[] properties_, Map defaults_) {
		if (defaults_ == null) {
			defaults_ = new HashMap();
		}
		if (properties_ == null) {
			return defaults_;
		}
		int numProperties = properties_.length;
		for (int i = 0; i < numProperties; i++) {
			TagProperty tp = properties_[i];
			String tpName = tp.getName();
			Object newVal = null;
			String expr = null;
			try {
				expr = (String) PropertyUtils.getProperty(tag_, tpName);
				// URL and JavaScript event attributes are parsed here so that each embedded ${...}
				// is URL-encoded or JavaScript-escaped while literal text is kept. For example,
				// "page.jsp?q=${x}" with x = "a b" becomes "page.jsp?q=a+b".
				if (expr != null && (Constants.URL_ATTRIBUTES.contains(tpName) || Constants.JS_EVENTS.contains(tpName))) {
					Object o = EL_EVALUATOR.parseExpressionString(expr);
					if (o instanceof String) {
						 newVal = o;
					} else if (o instanceof Expression) {
						Expression nv = (Expression) o;
						String expression = "${" + nv.getExpressionString() + "}";
						// set type to String.class always for the expressions we replace that end up resolving to empty string or null
						newVal = EL_EVALUATOR.evaluate(expression, pageContext_, String.class, null, null);
					} else { //ExpressionString
						ExpressionString str = (ExpressionString) o;
						Object[] elems = str.getElements();
						for (int j = 0; j < elems.length; j++) {
							// replace all elements that are Expression types with their encoded or escaped value
							String expression = null;
							if(elems[j] instanceof Expression) {
								Expression nv = (Expression) elems[j];
								expression = "${" + nv.getExpressionString() + "}";	
								String evaluated = (String) EL_EVALUATOR.evaluate(expression, pageContext_, String.class, null, null);
								
								if (Constants.URL_ATTRIBUTES.contains(tpName)) {
									elems[j] = URLEncoder.encode(evaluated, "UTF-8");
								} else if (Constants.JS_EVENTS.contains(tpName)) {
									elems[j] = StringSecurityUtils.escapeJavaScript(evaluated);
								}
							} else if (!(elems[j] instanceof String)) {
								LOG.error("Couldn't determine the type of the expression");
							}
						}
						newVal = str.getExpressionString();
					}
				} else {
					// All other attributes go through Struts-EL evaluation, keyed by attribute
					// name.
					newVal = EvalHelper.eval(tpName, expr, tag_, pageContext_);
				}
			} catch (Exception e) {
				LOG.error("An EL expression couldn't be evaluated. The expr is \"" + expr + "\" and the attribute name is \"" +
						tpName + "\". " + e.getMessage(), e);
				// Skipping leaves any earlier value for this attribute in the map.
				continue;
			}
			// A null result also keeps the earlier value. This differs from a blank string, which
			// is stored as null below.
			if (newVal == null) {
				continue;
			}
			Class tpType = tp.getType();
			
			if (newVal instanceof String) {
				String string = (String)newVal;
				boolean isBlank = StringUtils.isBlank(string);
				try {
					if (tpType.equals(Boolean.class)) {
						// "TRUE" or "true" gives Boolean.TRUE, and any other non-blank text such
						// as "yes" gives Boolean.FALSE.
						newVal = isBlank ? null : new Boolean(string);
					} else if (tpType.equals(Integer.class)) {
						newVal = isBlank ? null : new Integer(string);
					} else if (tpType.equals(Long.class)) {
						newVal = isBlank ? null : new Long(string);
					} else if (tpType.equals(Class.class)) {
						// No blank check here: an empty class name throws and is stored as null.
						newVal = Class.forName(string);
					}		
				} catch (Exception e) {
					// Unparseable text such as "12a" for an Integer stores null rather than
					// keeping the earlier value.
					LOG.error(e.getMessage(), e);
					newVal = null;
				}
				
			} else if ((newVal instanceof Number || newVal instanceof Boolean) && tpType.equals(String.class)) {
				newVal = newVal.toString();
			} else if (newVal instanceof Number && tpType.equals(Integer.class)) {
				// Narrowing truncates: a Double of 3.7 becomes 3, and a Long outside int range
				// wraps.
				newVal = Integer.valueOf(((Number) newVal).intValue());
			} else if (newVal instanceof Number && tpType.equals(Long.class)) {
				newVal = Long.valueOf(((Number) newVal).longValue());
			}
			defaults_.put(tp.getName(), newVal);
		}
		return defaults_;
	}


	/**
	 * Retrieves an internationalized message. If no key is supplied the function
	 * returns "??????"; if no locale or localization context is available it
	 * returns "???{key}???".
	 * For this function to work, you must have used the fmt tags in order to load 
	 * the correct i18n bundle. This bundle must contain the key to be retrieved.
	 * @param pageContext_ The page context in which the bundle was created and loaded
	 * @param key_ The key to be found
	 * @param tag_ the tag which generated the bundle
	 * @return the internationalized value for the key
	 */
	public static String getJstlMessage(PageContext pageContext_, String key_, Tag tag_) {
		if (key_ == null || "".equals(key_)) {
			return "??????";
		}
		// Get locale
		Locale locale = (Locale) Config.find(pageContext_,
				Config.FMT_LOCALE);
		if (locale == null) {
			return "???" + key_ + "???";
		}
		Object localizationCtx = getLocalizationContext(pageContext_, tag_);
		if (localizationCtx == null) {
			return "???" + key_ + "???";
		}
		// If the localization context is a String, it is the resource bundle's
		// basename.
		// Get the resource bundle using the basename and locale.
		ResourceBundle rb = null;
		if (localizationCtx instanceof String) {
			rb = BundleUtils.getBundle((String) localizationCtx, locale);
		}
		// The localization context is a LocalizationContext.
		// Get the resource bundle.
		else {
			rb = ((LocalizationContext) localizationCtx).getResourceBundle();
		}
		return BundleUtils.getText(rb, key_);
	}

	/**
	 * Retrieves the bundle containing the internationalized values. This 
	 * function first tests for a bundle set by an ancestor BundleSupport tag. 
	 * If it is not found, the localization context configured for the page
	 * context is returned, which may be null.
	 * @param pageContext_ The page context in which the bundle was created and loaded
	 * @param tag_ the tag which generated the bundle
	 * @return the bundle containing the internationalized strings
	 */
	public static Object getLocalizationContext(PageContext pageContext_, Tag tag_) {
		Tag t = TagSupport.findAncestorWithClass(tag_, BundleSupport.class);
		Object localizationCtx;
		if (t != null) {
			BundleSupport parent = (BundleSupport) t;
			localizationCtx = parent.getLocalizationContext();
		} else {
			localizationCtx = Config.find(pageContext_, Config.FMT_LOCALIZATION_CONTEXT);
		}
		return localizationCtx;
	}

}
