package com.torneno.asi.taglib;

import com.torneno.asi.AsiConfiguration;
import com.torneno.i18n.LocaleUtils;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.suite.cfg.ConfigurationFactory;
import com.torneno.util.BundleUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class ButtonTag extends ExpressionBodyTagSupport {

    private static final Logger LOG = Logger.getLogger(ButtonTag.class);

    /**
     * The bundle name follows the class name, so renaming or moving this class changes which
     * bundle is loaded.
     */
    private static final String TEXT_BUNDLE = "text.java."+ButtonTag.class.getName();
    private static final String CANCEL_BUTTON_VALUE_KEY = "button.cancel.value";
    
    private static final TagProperty[] INPUT_ATTRIBUTES = { 
    	new TagProperty("property", String.class),
	    new TagProperty("value", String.class),
	    new TagProperty("onclick", String.class),
	    new TagProperty("type", String.class),
	    new TagProperty("disabled", Boolean.class),
	    new TagProperty("useTextBundle", Boolean.class),
	    new TagProperty("validateForm", Boolean.class)
	};
    
    /**
     * Read once, when the class is loaded; a changed configuration takes effect only after a
     * reload.
     */
    private static final int MAX_VALUE_LENGTH = ConfigurationFactory.getConfiguration(AsiConfiguration.class).getFormButtonMaxLength();
    private static final String ELLIPSIS = ". . .";
    
	/**
	 * All of the attributes that may have expressions and must be a java bean style
	 * setter method and typically a getter method.  If the get method returns 
	 * the instance variable and the variable is an object, it should be cleaned 
	 * up in the release method.
	 */

//  
// BEGIN JAVABEAN STYLE ACCESSORS FOR EXPRESSION ATTRIBUTES
//
	private String _property;
	private String _value;
	private String _onclick;
	private String _type;
	private String _disabled;
	private String _useTextBundle;
	private String _validateForm;

	/**
	 * Constructor should do two essential things.  It should set all instance
	 * variables to null in addition to any other default initialization.
	 * That is most easily achieved by calling the release() method.
	 */
    public ButtonTag() {
    	release();
    }
    
    /**
     * This method is called to evaluate the expressions.  All tags with
     * expressions must override this method for the specific tag attributes.
     * Note the @Override flag will catch problems with attribute names.
     * This method only needs to be called once before doStartTag or doEndTag
     * is called with the exception of body tags which need to call it before
     * doInitBody and doInitBody.  Built in tags rarely need to override 
     * this method. 
     */
    @Override
	public void evaluateExpressions() {
    	if (!expressionsEvaluated()) {
    		super.evaluateExpressions();
        	_expressionValues = TaglibUtil.getExpressionValues(this, pageContext, INPUT_ATTRIBUTES, _expressionValues);
    	}
    }

    @Override
	public int doStartTag() throws JspException {
    	// Only evaluates the attributes here. The body is skipped and all output happens in
    	// doEndTag.
    	evaluateExpressions();
		return SKIP_BODY;
	}

    @Override
	public int doEndTag() throws JspException {
		String value = (String)_expressionValues.get("value");
		String onclick = (String)_expressionValues.get("onclick");
		String property = (String)_expressionValues.get("property");
		String type = (String)_expressionValues.get("type");  
		String styleClass = "iBlueButton";

		// Unless an attribute overrides it, this reads the TRUE that release seeds.
		boolean useTextBundle = getExpressionValueBoolean("useTextBundle");
		boolean disabled = getExpressionValueBoolean("disabled", false);
		
		Boolean validateForm = (Boolean)_expressionValues.get("validateForm");
		
		// When useTextBundle is set, value is a message key, not literal text.
		if (value != null && useTextBundle) {
			value = TaglibUtil.getJstlMessage(pageContext, value, this);
		}

		if (type == null) {
			type = "button";
		}
		
		// A cancel button is sent as a submit named with the Struts cancel property. Its label
		// comes from the bundle when no value is given, and it never triggers form validation.
		boolean isCancel = "cancel".equalsIgnoreCase(type);
		if (isCancel) {
			type = "submit";
			if (value == null) {
				HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
				Locale locale = LocaleUtils.getCurrentLocale(request);
				ResourceBundle bundle = BundleUtils.getBundle(TEXT_BUNDLE, locale);
				value = BundleUtils.getText(bundle, CANCEL_BUTTON_VALUE_KEY);
			}
			property = "org.apache.struts.taglib.html.CANCEL";
			styleClass += " cancel";
		}
		
		// Labels longer than MAX_VALUE_LENGTH are cut and the full text goes into title. With a
		// limit of 10, "Save all changes" shows "Save all c. . .".
		boolean requiresTruncate = value != null && value.length() > MAX_VALUE_LENGTH;
		String displayValue = value;
		if (value != null && requiresTruncate) {
			displayValue = value.substring(0, MAX_VALUE_LENGTH) + ELLIPSIS;
		}
		
		// A missing validateForm defaults to true and is written back to _expressionValues, so
		// later reads see the same value.
		if (validateForm == null) {
			validateForm = Boolean.TRUE;
			_expressionValues.put("validateForm", validateForm);
		}

		// Validation runs after the caller's own onclick code. For example, "foo()" becomes
		// "foo(); return standardValidate(this.form);".
		if (type.equalsIgnoreCase("submit") 
				&& !isCancel
				&& validateForm.booleanValue()) {	
			if (onclick != null) {
				onclick = onclick.concat("; return standardValidate(this.form);");
			} else {
				onclick = "return standardValidate(this.form);";
			}
		}
		
		//Encode all button information
		property = StringSecurityUtils.encodeHtml(property);
		// Encoding comes after the checks above, which compare the raw values. The title uses the
		// encoded full value.
		value = StringSecurityUtils.encodeHtml(value);
		type = StringSecurityUtils.encodeHtml(type);
		displayValue = StringSecurityUtils.encodeHtml(displayValue);
		onclick = StringSecurityUtils.encodeHtml(onclick);
		
		StringBuilder button = new StringBuilder();
		button.append("<input type=\"").append(type).append("\" ");
		button.append("value=\"").append(displayValue).append("\" ");
		button.append("class=\"").append(styleClass).append("\" ");
		
		if (requiresTruncate) {
			button.append("title=\"").append(value).append("\" ");
		}
		
		// Same condition as the onclick step above; it also adds an onsubmit attribute to the
		// input.
		if (type.equalsIgnoreCase("submit") 
				&& !isCancel
				&& validateForm.booleanValue()) {	
			button.append(" onsubmit=\"return standardValidate(this.form);\"");
		}
		if (onclick != null) {
			button.append(" onclick=\"").append(onclick).append("\"");
		}
		if (property != null) {
			button.append(" name=\"").append(property).append("\"");
		}
		if (disabled) {
			// Only written when true, so the output is disabled="true".
			button.append(" disabled=\"").append(disabled).append("\"");
		}
		button.append("/>");
		
		try {
			pageContext.getOut().write(button.toString());
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}
		
		// Resets the tag after output, so a pooled instance does not carry this button's
		// attributes.
		release();
		return EVAL_PAGE;
	}

	
	/**
	 * This method is used to reset the state of the tag so that it can 
	 * be used othe in pool.  Be sure to add any new instance variables
	 * to this method, and be sure to release resources.  This method can
	 * only be called from tag methods.
	 */
    @Override
	public void release() {
    	super.release();
    	//Reset all instance variables here (i.e.,getters/setters)
    	_value = null;
    	_type = null;
    	_property = null;
    	_onclick = null;
    	_useTextBundle = null;
    	// Seeds useTextBundle as TRUE after the parent reset, so by default the value is looked up
    	// as a message key.
    	_expressionValues.put("useTextBundle", Boolean.TRUE);
    }

	/*
	 * Javabean Style Accessors for Expressions.  These are typically String and
	 * instance variable.  If the attribute does not support expressions and not
	 * a String, it can be typed to that type even if the name is different than
	 * the  instance variable.  It is recommended that the getter method accesses
	 * the instance variable instead of the expressionValues so the 
	 * getExpressionValue* methods do not need to be used.
	 */

	public String getOnclick() {
		return _onclick;
	}

	public String getValue() {
		return _value;
	}

	public void setOnclick(String onclick) {
		this._onclick = onclick;
	}

	public void setValue(String value) {
		this._value = value;
	}
	public String getProperty() {
		return _property;
	}
	public void setProperty(String property) {
		this._property = property;
	}
	public String getType() {
		return _type;
	}
	public void setType(String type) {
		this._type = type;
	}
	public String getDisabled() {
		return _disabled;
	}
	public void setDisabled(String disabled) {
		this._disabled = disabled;
	}
	
	public String getUseTextBundle() {
		return _useTextBundle;
	}
	public void setUseTextBundle(String useTextBundle) {
		this._useTextBundle = useTextBundle;
	}

	public String getValidateForm() {
		return _validateForm;
	}

	public void setValidateForm(String validateForm) {
		this._validateForm = validateForm;
	}
	
//
// END JAVABEAN STYLE ACCESSORS FOR EXPRESSION ATTRIBUTES

}
