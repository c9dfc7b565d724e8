package com.torneno.asi.taglib;

import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.portal.NavigationCounter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * Creates a new NavigationCounter from the type attribute on each render and exposes its count as
 * a page attribute.
 */
public class CounterTag extends ExpressionBodyTagSupport {
	
	private static Logger LOG = Logger.getLogger(CounterTag.class);
	
	private static final TagProperty[] COUNTER_ATTRIBUTES = new TagProperty[] {
    	new TagProperty("type", Class.class),
	    new TagProperty("var", String.class)
	};

	//
	// BEGIN JAVABEAN STYLE ACCESSORS FOR EXPRESSION ATTRIBUTES
	//
    private String _type;
    private String _var;

	//
	// END JAVABEAN STYLE ACCESSORS FOR EXPRESSION ATTRIBUTES

	/**
	 * Constructor should do two essential things.  It should set all instance
	 * variables to null in addition to any other default initialization. 
	 * That is most easily achieved by calling the release() method.
	 */
    public CounterTag() {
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
    	_expressionValues = TaglibUtil.getExpressionValues(this, pageContext, COUNTER_ATTRIBUTES, _expressionValues);
    }

    
    public int doStartTag() throws JspException {
        return SKIP_BODY;
	}

    public int doEndTag() throws JspException {
        try {
        	evaluateExpressions();
    		
    		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    		Class type = getExpressionValueClass("type");
    		String var = getExpressionValueString("var");
    		
    		NavigationCounter counter = null;
    		try {
            // A type that could not be resolved is logged with its raw attribute text, and the
            // page continues.
            if (type == null) {
                LOG.error("counter class cannot be found " + getExpressionValueString("type"));
                return EVAL_PAGE;
            }
    			// Needs an accessible no-argument constructor. A class that does not implement
    			// NavigationCounter fails the cast and is logged below.
    			counter = (NavigationCounter) type.newInstance();
    		} catch (Exception e) {
    			LOG.error("Class " + (type != null ? type.getName() : "null") + " must implement " + NavigationCounter.class.getName(), e);
    			return EVAL_PAGE;
    		}    	    	    			    	    	
    		// The count is computed from the request's ServiceContext and stored in page scope
    		// under var.
    		pageContext.setAttribute(var, counter.getCount(WebServiceContextFactory.getServiceContext(request)));
            
        } catch (Exception e) {
        	// Any other failure is logged, and the page still renders.
        	LOG.error(e.getMessage(), e);
        }
        // Resets the tag after a normal render, so a pooled instance starts clean.
        release();
        return EVAL_PAGE;
    }
    
    public String getVar() {
  		return _var;
  	}
    
  	public void setVar(String var) {
  		this._var = var;
  	}
  	
  	public String getType() {
  		return _type;
  	}
  	
  	public void setType(String type) {
  		this._type = type;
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
		_type = null;
		_var = null;
		// Clears the evaluated values as well as the fields, so the next use re-evaluates type and
		// var.
		_expressionValues.clear();
	}
    
}
