/*
 * Chooses a page decorator: at the end tag it evaluates the decorator attribute, looks up the
 * matching Decorators.Decorator by that string and stores it on the current request through
 * Decorators.setDecorator. The body is always skipped.
 */
package com.torneno.asi.taglib;

import com.torneno.asi.components.common.Decorators;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public class SetDecoratorTag extends ExpressionBodyTagSupport {

	private String _decorator;

	public String getDecorator() {
		return _decorator;
	}

	public void setDecorator(String decorator_) {
		this._decorator = decorator_;
	}

  private static final TagProperty[] DEC_ATTRIBUTES = {
		new TagProperty("decorator", String.class)
	};
	
	public void evaluateExpressions() {
		_expressionValues = 
			TaglibUtil.getExpressionValues(this, pageContext, 
					DEC_ATTRIBUTES, _expressionValues);
	}
  
	public int doEndTag() throws JspException {
    // Evaluation happens at the end tag, not at the start.
    evaluateExpressions();
    String sdecorator = getExpressionValueString("decorator");
    Decorators.Decorator decorator = Decorators.Decorator.get(sdecorator);
		Decorators.setDecorator((HttpServletRequest) pageContext.getRequest(), decorator);
    return EVAL_PAGE;
	}
	
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

}
