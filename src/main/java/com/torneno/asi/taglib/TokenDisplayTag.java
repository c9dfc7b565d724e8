/*
 * Renders token contents for an object: at the end tag it evaluates the tokens and object
 * attributes, builds the output through TokenDisplay.getTokenContents with the current request and
 * response, and writes it to the page. The start tag only flushes buffered output and skips the
 * body.
 */
package com.torneno.asi.taglib;

import com.torneno.asi.components.display.Token;
import com.torneno.asi.components.display.TokenDisplay;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class TokenDisplayTag extends ExpressionBodyTagSupport {

  private static final Logger LOG = Logger.getLogger(TokenDisplayTag.class);
  /**
   * Tokens is typed as a Token array; evaluation converts only string values by type, so an array
   * or a single Token object passes through unchanged.
   */
  private static final TagProperty[] TOKEN_DISPLAY_ATTRIBUTES = {
      new TagProperty("tokens", new Token[0].getClass()),
      new TagProperty("object", Object.class) };
  private String _object;
  private String _tokens;

  @Override
  public void release() {
    System.out.println("release");
    super.release();
    _object = null;
    _tokens = null;
  }

  @Override
  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, TOKEN_DISPLAY_ATTRIBUTES, _expressionValues);
  }

  // the tag body is not evaluated
  @Override
  public int doStartTag() throws JspException {
    try {
      // A failed flush is only logged; rendering still happens at the end tag.
      pageContext.getOut().flush();
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }
    return SKIP_BODY;
  }

  @Override
  public int doEndTag() throws JspException {
    try {
      evaluateExpressions();
      StringBuilder s = new StringBuilder();

      Token[] tokens = null;
      // can either pass in a Token[] or a single Token
      Object t = _expressionValues.get("tokens");
      // Any other value, including null or a string, leaves tokens null, so an empty string is
      // written.
      if (t instanceof Token[]) {
        tokens = (Token[]) _expressionValues.get("tokens");
      } else if (t instanceof Token) {
        tokens = new Token[] { (Token) _expressionValues.get("tokens") };
      }
      Object object = _expressionValues.get("object");
      if (tokens != null) {
        StringBuffer b = TokenDisplay.getTokenContents((HttpServletRequest) pageContext.getRequest(),
            (HttpServletResponse) pageContext.getResponse(), object, tokens, null, true);
        s.append(b);
      }
      pageContext.getOut().write(s.toString());
    } catch (Exception e) {
      // Errors are logged and the rest of the page still renders.
      LOG.error(e.getMessage(), e);
    }

    return EVAL_PAGE;
  }

  public String getObject() {
    return _object;
  }

  public String getTokens() {
    return _tokens;
  }

  public void setObject(String string_) {
    _object = string_;
  }

  public void setTokens(String string_) {
    _tokens = string_;
  }
}
