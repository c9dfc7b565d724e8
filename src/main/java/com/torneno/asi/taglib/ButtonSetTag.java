/*
 * Wraps its body in an open list item, a borderless fieldset and an iButtons div. doStartTag
 * writes the opening markup and doEndTag writes the matching closing tags.
 */
package com.torneno.asi.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class ButtonSetTag extends BodyTagSupport {

	private static Logger LOG = Logger.getLogger(ButtonSetTag.class);
	
	public ButtonSetTag() {
	}

	public int doStartTag() throws JspException {
		StringBuilder html = new StringBuilder();
		html.append("<li style=\"border:0;\"><fieldset style=\"border-width: 0\"><div class=\"iButtons\">");

		try {
			pageContext.getOut().write(html.toString());
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}
		// EVAL_BODY_INCLUDE writes the body straight to the page, between the two halves of
		// markup.
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		String html = "</div></fieldset></li>";
		try {
			pageContext.getOut().write(html);
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
		}
		return EVAL_PAGE;
	}
}
