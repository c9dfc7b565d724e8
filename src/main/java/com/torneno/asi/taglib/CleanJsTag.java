package com.torneno.asi.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * Special JavaScript Cleaner tag which will clean up an expression or JavaScript and
 * format it into the proper output to successfully run on the client side
 */
public class CleanJsTag extends BodyTagSupport {

	@SuppressWarnings("hiding")
	private static final String LOG_NAME = CleanJsTag.class.getName();
	private static final Logger LOG = Logger.getLogger(LOG_NAME);

	/**
	 * Default constructor (Java Bean Style)
	 */
	public CleanJsTag() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {
		// Buffers the body so doEndTag can rewrite it before output.
		return EVAL_BODY_BUFFERED;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#doEndTag()
	 */
	@Override
	public int doEndTag() throws JspException {
		String html = bodyContent == null ? null : bodyContent.getString();

		// No body content means nothing is written.
		if (html == null) {
			return EVAL_PAGE;
		}

		// Double every backslash so the body survives as a JavaScript string
		html = html.replaceAll("\\\\", "\\\\\\\\");

		try {
			// Clears the buffer after copying it to the enclosing writer, so the body is not
			// output twice.
			bodyContent.getEnclosingWriter().write(html);
			bodyContent.clear();
		} catch (Exception e) {
			LOG.error(e, e);
		}

		return EVAL_PAGE;
	}

	// ! TAG API STUFF

	@Override
	public final void release() {
		super.release();
	}
}
