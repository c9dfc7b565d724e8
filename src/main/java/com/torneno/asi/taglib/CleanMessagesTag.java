package com.torneno.asi.taglib;

import com.torneno.common.struts.MessagingUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * Clears errors, application exception messages and, optionally, action messages from the request
 * only. Session messages stay. It affects only message tags that render later on the page.
 */
public class CleanMessagesTag extends ExpressionBodyTagSupport {

    private static final String ATTR_CLEAN_ERRORS_ONLY = "cleanErrorsOnly";

    private static final TagProperty[] CLEAN_ATTRIBUTES = new TagProperty[] {
            new TagProperty (ATTR_CLEAN_ERRORS_ONLY, Boolean.class) };

    private String _cleanErrorsOnly;

    public CleanMessagesTag () {
        release();
    }

    @Override
    public final void release () {
        super.release();
        _cleanErrorsOnly = null;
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
        // No expressionsEvaluated guard here, so every call evaluates the attributes again.
        _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, CLEAN_ATTRIBUTES, _expressionValues);
    }

    public int doStartTag () throws JspException {
        evaluateExpressions();
        boolean cleanErrorsOnly = getExpressionValueBoolean(ATTR_CLEAN_ERRORS_ONLY);
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        // Under the Servlet API, setting a null value removes the attribute.
        request.setAttribute("org.apache.struts.action.ERROR", null);
        request.setAttribute(MessagingUtil.APPLICATION_EXCEPTION_MESSAGES, null);
        // Action messages are kept only when cleanErrorsOnly is true.
        if (cleanErrorsOnly == false) {
            request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", null);
        }
        return SKIP_BODY;
    }

    public String getCleanErrorsOnly () {
        return _cleanErrorsOnly;
    }

    public void setCleanErrorsOnly (String cleanErrorsOnly) {
        this._cleanErrorsOnly = cleanErrorsOnly;
    }

}
