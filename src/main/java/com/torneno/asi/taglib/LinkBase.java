package com.torneno.asi.taglib;

import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.tiles.util.TagUtils;

/**
 * Defines and sets the linkBase variable from the configured link root and the request's
 * context path, for use in context-sensitive application building.
 */
@SuppressWarnings("serial")
public class LinkBase extends ExpressionBodyTagSupport
	{
	private static final String DEFAULT_SCOPE = "page";
	private static final String DEFAULT_VAR = "linkBase";
	private static final TagProperty[] LINK_BASE_ATTRIBUTES =
			{
			new TagProperty("var", String.class),
			new TagProperty("scope", String.class),
			};

	private String _var;
	private String _scope;

    /**
     * Constructor
     */
    public LinkBase()
    	{
    	super();
 		// This seeds the "page" scope and "linkBase" var defaults before any evaluation. Because
 		// release is final, this constructor call cannot reach a subclass override.
 		release();
    	}

	public void evaluateExpressions()
		{
		_expressionValues = TaglibUtil.getExpressionValues(this, pageContext, LINK_BASE_ATTRIBUTES, _expressionValues);
		}

    public int doEndTag() throws JspException
		{
    	evaluateExpressions();

		//get the linkBase for context-sensitive ASI building
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String context = request.getContextPath();
		//get the original linkRoot for this deployment: prefixed with "http://hostName:port:/[context]/"
		StringBuffer linkBase = new StringBuffer(ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getLinkRootNoContext().toString());
		//if this is not the default context ("/"),
		//replace the original context with the new one to get the correct linkBase
		if (!"/".equals(context))
			{
			//ensure linkRoot has only 1 forward slash between server:port and context
			if (StringUtils.endsWith(linkBase.toString(), "/"))
				{
				linkBase.deleteCharAt(linkBase.length()-1);
				}
			linkBase.append(context);
			}

		String name = getExpressionValueString("var");
		String scope = getExpressionValueString("scope");
		// The value stored is the StringBuffer itself, not a String. Scope is given by name,
		// defaulting to "page".
		TagUtils.setAttribute(pageContext, name, linkBase, scope);
    	return EVAL_PAGE;
    	}
    

	/**
	 * Restores the default var and scope so a reused handler without those attributes still
	 * publishes "linkBase" in page scope.
	 */
	public final void release()
		{
		super.release();
		_scope = null;
		_var = null;
		_expressionValues.clear();
		_expressionValues.put("scope", DEFAULT_SCOPE);
		_expressionValues.put("var", DEFAULT_VAR);
		}

	public String getScope()
		{
		return _scope;
		}
	/**
	 * @param scope_ the scope of this bean (this is specific to JSP)
	 */
	public void setScope(String scope_)
		{
		_scope = scope_;
		}
	/**
	 * @return name to use to identify this component
	 */
	public String getVar()
		{
		return _var;
		}
	
	/**
	 * @param var_ to use to refer to this component
	 */
	public void setVar(String var_)
		{
		_var = var_;
		}
	}
