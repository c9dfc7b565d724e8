package com.torneno.asi.taglib;

import java.util.Collection;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * Tag for getting the length of objects that have one, like Collections and arrays.
 */

@SuppressWarnings("serial")
public class LengthTag extends ExpressionBodyTagSupport
	{

	private static final Logger LOG = Logger.getLogger(LengthTag.class);
	
	private static final TagProperty[] LENGTH_ATTRIBUTES =
			{
			new TagProperty("items", Object.class),
			new TagProperty("var", String.class),
			};

	private String _items;
	private String _var;

	public String getItems() {
		return _items;
	}

	public void setItems(String items_) {
		this._items = items_;
	}

	public void evaluateExpressions()
		{
		_expressionValues = TaglibUtil.getExpressionValues(this, pageContext, LENGTH_ATTRIBUTES, _expressionValues);
		}

    /**
     * The body is skipped; all the work happens in doEndTag.
     */
    public int doStartTag() throws JspException
		{
        return SKIP_BODY;
    	}
 
    public int doEndTag() throws JspException
		{
    	evaluateExpressions();

	    // Primitive arrays such as int[] are not Object[], so they also yield 0.
	    int length = 0;
	    String var = getExpressionValueString("var");
 	    try
				{
	    	    Object items = getExpressionValue("items");
				// Anything other than a Collection or an array is treated as having length 0.
				if (items instanceof Collection)
					{
					length = ((Collection)items).size();
					}
				else if (items instanceof Object[])
					{
					length = ((Object[])items).length;
					}
				}
		catch (Exception e)
				{
				LOG.error(e.getMessage(), e);
				// Leave length set to 0, which is probably more desirable
				// than nulls or throwing an exception.
				}
		// The result is always stored in page scope as an Integer, even when var is taken from
		// defaults or is null.
		pageContext.setAttribute(var, new Integer(length));
		
		// This clears the items attribute so a reused handler does not carry it into its next use.
		release();
		
		return EVAL_PAGE;
    	}

	/**
	 * Release all allocated resources.
	 */
	public void release()
		{
		super.release();
		this._items = null;
		}

	/**
	 * @return Returns the var.
	 */
	public String getVar() {
		return _var;
	}
	/**
	 * @param var_ The var to set.
	 */
	public void setVar(String var_) {
		this._var = var_;
	}
}
