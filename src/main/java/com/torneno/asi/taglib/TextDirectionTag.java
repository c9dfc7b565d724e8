/*
 * Writes a quoted text direction for a language code: the lang attribute is evaluated, and a code
 * found in the right-to-left list yields "RTL", anything else "LTR".
 */
package com.torneno.asi.taglib;

import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class TextDirectionTag extends ExpressionBodyTagSupport {

	private static final Logger LOG = Logger.getLogger(TextDirectionTag.class);
	private static final TagProperty[] LANG_ATTRIBUTES = { new TagProperty("lang", String.class) };

	private String _lang;
	
	// language codes that are written right to left
	private static final ArrayList<String> rtl = new ArrayList<String>(Arrays.asList("ar"));
	
	public String getLang() {
		return _lang;
	}

	public void setLang(String lang_) {
		_lang = lang_;
	}
	
	public void evaluateExpressions() {
		_expressionValues = 
			TaglibUtil.getExpressionValues(this, pageContext, LANG_ATTRIBUTES, _expressionValues);
	}
	
	/*
	 * Takes the lang attribute to determine whether a particular page
	 * should be ltr or rtl.
	 */
	public int doStartTag() throws JspException {
		evaluateExpressions();
		Object value = _expressionValues.get("lang");
		// Matching is exact after lowercasing: "AR" matches "ar", but "ar-SA" or a missing lang
		// writes LTR.
		if(value != null && rtl.contains(value.toString().toLowerCase())) {
			// The written text includes its double quotes.
			write("\"RTL\"");
		} else {
			write("\"LTR\"");
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// Release runs at the end of every use, clearing _lang before the next one.
		release();
		return EVAL_PAGE;
	}
	
	public void release() {
		super.release();
		_lang = null;
	}
}
