/*
 * Serializes the evaluated value attribute to JSON with JSONUtils and writes it to the page. The
 * service context comes from the current request, falling back to the administrator context when
 * the request has none; failures are logged and produce no output.
 */
package com.torneno.asi.taglib;

import com.torneno.common.JSONUtils;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;

import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

/**
 * A tag for serializing an object into json format to be consumed by
 * javascript.
 */
public class ToJsonTag extends ExpressionBodyTagSupport {
  private static final String LOG_NAME = ToJsonTag.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

    private String _value;

    /**
     * Typed Object, so evaluation leaves the value unconverted, whatever its class.
     */
    private static final TagProperty[] TAG_ATTRIBUTES = {
        new TagProperty("value", Object.class)
    };


    /**
     * Construction and every end tag call release, so each use begins with the value cleared.
     */
    public ToJsonTag() {
		release();
	}


	public void evaluateExpressions() {
		_expressionValues =
			TaglibUtil.getExpressionValues(this, pageContext, TAG_ATTRIBUTES, _expressionValues);
	}


	public int doStartTag() throws JspException {
		try {
			evaluateExpressions();
			Object value = _expressionValues.get("value");
			ServiceContext sc = WebServiceContextFactory.getServiceContext(getRequest());
			sc = sc != null ? sc : ServiceLocator.getAdministratorServiceContext();
      String result = JSONUtils.toJSON(value, sc);
			// A null result writes nothing.
			if (result != null)
				write(result);
		} catch (Exception e) {
      LOG.error(e,e);
		}
		return SKIP_BODY;
	}


	public int doEndTag() {
		release();
		return EVAL_PAGE;
	}


	public void release() {
		super.release();
		_value = null;
	}


    public String getValue() {
        return _value;
    }

    public void setValue(String value_) {
        _value = value_;
    }
}
