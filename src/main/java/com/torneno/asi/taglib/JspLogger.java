/*
 * Writes a JSP tag's buffered body to a log4j logger named after the current page, at the level
 * given by the level attribute. doStartTag resolves that logger and level and buffers the body
 * only when the level is enabled, recording this in needToLog. doEndTag checks that flag, then
 * appends request parameters and scope attributes if asked. It attaches a Throwable taken from the
 * exception expression, or a fresh one for a stack trace, and logs the result. Errors in either
 * phase are reported to this class's own logger, and the page continues.
 */
package com.torneno.asi.taglib;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.taglibs.standard.tag.el.core.ExpressionUtil;

/**
 * Logs content to its' body and optionally logs an exception (real or generated with a stack trace).
 * It also optionally logs the JSP page scope, request scope, session scope and application scope attributes.
 */

public class JspLogger
	extends BodyTagSupport
	{
	private static final long serialVersionUID = 1L;
	private static final String LOG_NAME = JspLogger.class.getName();
	private static final Logger LOG = Logger.getLogger(LOG_NAME);
	private static final String NEWLINE = System.getProperty("line.separator");
	private static final String REQ_ATTR_INCLUDE_REQUEST_URI = "javax.servlet.include.request_uri";
	private static final String TAG_NAME = "log";
	private static final String ATTR_EXCEPTION = "exception";
	private static final String SCOPE_STR_PAGE = "page";
	private static final String SCOPE_STR_REQUEST = "request";
	private static final String SCOPE_STR_SESSION = "session";
	private static final String SCOPE_STR_APPLICATION = "application";
	private static final String LOG_NAME_PREFIX = "JSP";
	private static final String INDENT = "  ";

	/**
	 * Raw attribute strings as set by the container; the flags count only when they equal "true"
	 * exactly.
	 */
	private String level;
	private String exception;
	private String logStackTrace;
	private String logScopes;
	private String logRequestParams;

    /**
     * Per-use state written by doStartTag and read by doEndTag, so the two calls must run in that
     * order on the same instance.
     */
    private Level requestedLogLevel;
    private Logger logger;
    private boolean needToLog = false;

	@SuppressWarnings("unused")
	public int doStartTag()
		throws JspException
		{
		try
			{
			final String logName = getLogName();
			logger = Logger.getLogger(logName);
			// log4j's Level.toLevel falls back to DEBUG for a null or unrecognised name, so a
			// missing level attribute logs at DEBUG.
			requestedLogLevel = Level.toLevel(level);
			if (!logger.isEnabledFor(requestedLogLevel))
				{
				// Skipping the body leaves needToLog unset, so doEndTag returns at once without
				// building any output.
				return SKIP_BODY;
				}
			needToLog = true; // The log level is enabled so we need to log at the end.
			return EVAL_BODY_BUFFERED;
			}
		catch (Exception e)
			{
			LOG.error("An error occurred while trying to retrieve the logger.", e);
			return SKIP_BODY;
			}
		}

    /**
     * Prefers the include URI attribute so an included JSP logs under its own path rather than the
     * outer request's. For example, context "/app" and URI "/app/pages/home.jsp" give
     * "/pages/home.jsp", then ".pages.home.jsp", then "JSP.pages.home.jsp".
     */
    private String getLogName()
		{
		final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String logName = (String) request.getAttribute(REQ_ATTR_INCLUDE_REQUEST_URI);
		if (logName == null)
			logName = request.getRequestURI();
		if (logName == null)
			logName = "";
		String context = request.getContextPath();
		// The context is removed only when it is a true prefix of the path; the indexOf check is
		// anchored at position 0.
		if (context != null && context.length() > 0 && logName.indexOf(context) == 0)
			logName = logName.substring(context.length());
		logName = logName.replaceAll("/", ".");
		logName = LOG_NAME_PREFIX + logName;
		return logName;
		}

    public int doEndTag()
		throws JspException
		{
        if (!needToLog)
        	{
            return EVAL_PAGE;
        	}
        try
    		{
            Throwable t = null;
    		// A new Throwable captures the stack at this point, so the log shows where the tag ran
    		// even without a real exception.
    		if ("true".equals(logStackTrace))
    			{
                t = new Throwable();
    			}
    
    		if (exception != null && exception.trim().length() > 0)
    			{
    			try
    				{
                    // The exception attribute is an EL expression evaluated to a Throwable. If
                    // evaluation throws, the error is logged and t keeps its earlier value.
                    final Object value = ExpressionUtil.evalNotNull(TAG_NAME, ATTR_EXCEPTION, exception, Throwable.class, this, pageContext);
    				t = (Throwable) value;	
    				}
    			catch (Exception e)
    				{
    				LOG.error("An error occurred while trying to retrieve the exception from the attribute: " + ATTR_EXCEPTION + "=\"" + exception + "\"", e);
                	}
                // Whenever an exception attribute is given but yields nothing, a fresh Throwable
                // still makes log4j print a stack trace.
                if (t == null) {
                    t = new Throwable();
                }
    			}
    		
    		// Output order is fixed: body, then request parameters, then page, request, session
    		// and application scopes.
    		final StringBuffer logStrBuf = new StringBuffer();
    		if (super.getBodyContent() != null)
    			logStrBuf.append(super.getBodyContent().getString());
    		
    		if ("true".equals(logRequestParams))
    			logStrBuf.append(NEWLINE + INDENT + "Request parameters:" + NEWLINE + getRequestParametersLog());
    		
    		if (logScopes != null && logScopes.trim().length() > 0)
    			{
    			// Scopes are matched by substring, so "page,session" and "page session" both
    			// select two scopes, and any word containing "page" also matches.
    			if (logScopes.indexOf(SCOPE_STR_PAGE) >= 0)
    				logStrBuf.append(NEWLINE + INDENT + "Page scope attributes:" + NEWLINE + getAttributesLog(PageContext.PAGE_SCOPE));
    			 
    			if (logScopes.indexOf(SCOPE_STR_REQUEST) >= 0)
    				logStrBuf.append(NEWLINE + INDENT + "Request scope attributes:" + NEWLINE + getAttributesLog(PageContext.REQUEST_SCOPE));

    			if (logScopes.indexOf(SCOPE_STR_SESSION) >= 0)
    				logStrBuf.append(NEWLINE + INDENT + "Session scope attributes:" + NEWLINE + getAttributesLog(PageContext.SESSION_SCOPE));

    			if (logScopes.indexOf(SCOPE_STR_APPLICATION) >= 0)
    				logStrBuf.append(NEWLINE + INDENT + "Application scope attributes:" + NEWLINE + getAttributesLog(PageContext.APPLICATION_SCOPE));
    			 
    			}
    		
    		// The three-argument form makes log4j render the Throwable's stack trace after the
    		// message.
    		if (t == null)
    			logger.log(requestedLogLevel, logStrBuf);
    		else
    			logger.log(requestedLogLevel, logStrBuf, t);
    		}
        catch(Exception e)
        	{
        	LOG.error("An error occurred while trying to log.", e);
        	}
        return EVAL_PAGE;
    	}

    /**
     * Lists one "  name=value" line per attribute in the given scope. Object arrays are shown
     * joined as "[a, b]", and other values go through string concatenation, so a null value prints
     * as "null".
     */
    private StringBuffer getAttributesLog(int scope)
    	{
    	StringBuffer logStrBuf = new StringBuffer();
    	Enumeration varNames = super.pageContext.getAttributeNamesInScope(scope);
    	String attrName;
    	Object attrValue;
    	while (varNames.hasMoreElements())
    		{
    		attrName = (String) varNames.nextElement();
    		attrValue = super.pageContext.getAttribute(attrName, scope);
    		logStrBuf.append(INDENT + attrName + "=");
    		if (attrValue instanceof Object[])
    			{
    			logStrBuf.append("[" + StringUtils.join((Object[]) attrValue, ", ") + "]" + NEWLINE);
    			continue;
    			}
    		logStrBuf.append(attrValue + NEWLINE);
    		}
    	return logStrBuf;
    	}

    /**
     * Servlet parameter values are String arrays, so they normally take the bracketed form, for
     * example "  id=[1, 2]".
     */
    @SuppressWarnings("unchecked")
    private StringBuffer getRequestParametersLog()
    	{
    	StringBuffer logStrBuf = new StringBuffer();
    	Map.Entry paramsMapEntry = null;
    	Object paramValue;
		final HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		Map paramsMap = request.getParameterMap();
		Iterator it = paramsMap.entrySet().iterator();
		while (it.hasNext())
			{
			paramsMapEntry = (Map.Entry) it.next();
			paramValue = paramsMapEntry.getValue();
    		logStrBuf.append(INDENT + paramsMapEntry.getKey() + "=");
			if (paramValue instanceof Object[])
				{
				logStrBuf.append("[" + StringUtils.join((Object[]) paramValue, ", ") + "]" + NEWLINE);
				continue;
	    		}
			logStrBuf.append(paramValue + NEWLINE);
			}
    	return logStrBuf;
    	}
    
    public String getLevel()
		{
		return level;
		}
	public void setLevel(String level)
		{
		this.level = level;
		}
	public String getLogStackTrace()
		{
		return logStackTrace;
		}
	public void setLogStackTrace(String logStackTrace)
		{
		this.logStackTrace = logStackTrace;
		}
	public String getException()
		{
		return exception;
		}
	public void setException(String exception)
		{
		this.exception = exception;
		}
	public String getLogScopes()
		{
		return logScopes;
		}
	public void setLogScopes(String logScopes)
		{
		this.logScopes = logScopes;
		}
	public String getLogRequestParams()
		{
		return logRequestParams;
		}
	public void setLogRequestParams(String logRequestParameters)
		{
		this.logRequestParams = logRequestParameters;
		}
	}
