/*
 * Renders the opening and closing markup of a client-side step wizard around its buffered body.
 * doStartTag evaluates the attribute expressions, writes the container div, header and one marker
 * per step, and publishes the wizard id, cancel handler, a step counter of 0 and the step count as
 * request attributes. doEndTag reads the id and cancel handler back, copies the body out, writes
 * the closing markup and a script that builds the Wizard object, and removes all four attributes.
 * The start and end calls must therefore pair up within one request.
 */
package com.torneno.asi.taglib;

import com.torneno.security.util.StringSecurityUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class WizardTag
    extends ExpressionBodyTagSupport
{
  private static final Logger LOG = Logger.getLogger(WizardTag.class);

  /**
   * Request attribute keys are the class name with a suffix appended and no separator, so WIZ_ID
   * is "com.torneno.asi.taglib.WizardTagcurrentWizardId".
   */
  public static final String WIZ_ID = WizardTag.class.getName()+"currentWizardId";
  public static final String WIZ_CANCEL = WizardTag.class.getName()+"wizardCancel";
  public static final String STEP_COUNTER = WizardTag.class.getName()+"stepCounter";
  public static final String NUM_STEPS = WizardTag.class.getName()+"numSteps";

  /**
   * Pairs each attribute name with the type it is evaluated to; doStartTag reads the results back
   * by these same names through the getExpressionValue* helpers.
   */
  private static final TagProperty[] WIZARD_ATTRIBUTES = new TagProperty[] {
          new TagProperty("id", String.class),
          new TagProperty("numSteps", Integer.class),
          new TagProperty("oncancel", String.class),
          new TagProperty("hideMarkers", Boolean.class),
          new TagProperty("disableMarkers", Boolean.class),
          new TagProperty("styleClass", String.class),
  };

  /**
   * Raw attribute values as the container sets them; doStartTag does not read them directly but
   * takes the evaluated results from _expressionValues.
   */
  private String _id;
  private String _numSteps;
  private String _oncancel;
  private String _hideMarkers;
  private String _disableMarkers;
  private String _styleClass;

  @Override
  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, WIZARD_ATTRIBUTES, _expressionValues);
  }

  @Override
  public int doStartTag()
    throws JspException
  {
    evaluateExpressions();
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    StringBuilder html = new StringBuilder();

    String id = getExpressionValueString("id");
    Integer numSteps = getExpressionValueInteger("numSteps");
    String oncancel = getExpressionValueString("oncancel");
    boolean hideMarkers = getExpressionValueBoolean("hideMarkers");
    boolean disableMarkers = getExpressionValueBoolean("disableMarkers");
    String styleClass = getExpressionValueString("styleClass");
    Integer stepCounter = new Integer(0);

    // Encode Data
    id = StringSecurityUtils.encodeHtml (id);
    styleClass = StringSecurityUtils.encodeHtml (styleClass);

    request.setAttribute(WIZ_ID,id);
    request.setAttribute(WIZ_CANCEL,oncancel);
    request.setAttribute(STEP_COUNTER,stepCounter);
    request.setAttribute(NUM_STEPS,numSteps);

    html.append("<div");
      html.append(" id=\"").append(id).append("\"");
      html.append(" class=\"asiWizard2");
        if (hideMarkers) html.append(" noMarkers");
        if (styleClass != null) html.append(" ").append(styleClass);
      html.append("\">");
      html.append("<div class=\"asiWizHeader\">");
        html.append("<h4 id=\"").append(id).append("_stepTitle\"></h4>");
        html.append("<p id=\"").append(id).append("_instructions\"></p>");
      html.append("</div>");
      // The clickable class is added only when markers are enabled, matching the onclick handlers
      // below.
      html.append("<ol class=\"asiWizMarkers ");
        if (!disableMarkers) html.append("clickable");
      html.append("\">");
        // One list item per step, with zero-based indices; for id "wiz" and numSteps 3 this writes
        // handlers calling wiz.jump(0), wiz.jump(1) and wiz.jump(2).
        for (int i=0; i < numSteps; i++){
        html.append("<li ");
        if (!disableMarkers) html.append("onclick=\"").append(id).append(".jump(").append(i).append(");\"");
        html.append("></li>");
      }
      html.append("</ol>");

    try
    {
      pageContext.getOut().write(html.toString());
    }
    catch (IOException e)
    {
      // A write failure is only logged, so the tag still returns normally and the body is still
      // buffered.
      LOG.error(e.getMessage(),e);
    }
    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doAfterBody()
      throws JspException
  {
    // The body is evaluated once, and the buffered result is emitted later in doEndTag.
    return SKIP_BODY;
  }

  @Override
  public final int doEndTag()
    throws JspException
  {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    StringBuffer html = new StringBuffer();

    // These values were stored by doStartTag in this request and must be read before the removals
    // below.
    String id = (String) request.getAttribute(WIZ_ID);
    String oncancel = (String) request.getAttribute(WIZ_CANCEL);

    html.append("<div class=\"clearboth\">&nbsp;</div>");
    html.append("</div>");
    html.append("<script type=\"text/javascript\">");
      html.append("var ").append(id).append(" = new Wizard('").append(id).append("'); ");
      // The oncancel text is placed unchanged as the body of the cancel function.
      html.append(id).append(".cancel = function(){").append(oncancel).append("}");
    html.append("</script>");

    request.removeAttribute(WIZ_ID);
    request.removeAttribute(WIZ_CANCEL);
    request.removeAttribute(STEP_COUNTER);
    request.removeAttribute(NUM_STEPS);

    try
    {
      // Write out the body content, if the tag has one.
      if (bodyContent != null)
      {
        String content = bodyContent.getString();
        // The body goes to the enclosing writer before the closing markup, so it ends up inside
        // the wizard div and ahead of the script.
        bodyContent.getEnclosingWriter().write(content);

        // Clear the body content
        bodyContent.clear();
      }

      pageContext.getOut().write(html.toString());
    }
    catch (IOException e)
    {
      LOG.error(e.getMessage(),e);
    }

    return EVAL_PAGE;
  }

  @Override
  public final void release()
  {
    super.release();

    _id = null;
    _numSteps = null;
    _oncancel = null;
    _hideMarkers = null;
    _disableMarkers = null;
    _styleClass = null;
    // This also clears the evaluated values, so a reused tag instance has to run
    // evaluateExpressions again, which doStartTag does first.
    _expressionValues.clear();
  }

  public String getId()
  {
    return _id;
  }

  public void setId(final String id_)
  {
    _id = id_;
  }

  public String getNumSteps()
  {
    return _numSteps;
  }

  public void setNumSteps(final String numSteps_)
  {
    _numSteps = numSteps_;
  }

  public String getOncancel()
  {
    return _oncancel;
  }

  public void setOncancel(final String oncancel_)
  {
    _oncancel = oncancel_;
  }

  public String getHideMarkers()
  {
    return _hideMarkers;
  }

  public void setHideMarkers(final String hideMarkers_)
  {
    _hideMarkers = hideMarkers_;
  }

  public String getDisableMarkers()
  {
    return _disableMarkers;
  }

  public void setDisableMarkers(final String disableMarkers_)
  {
    _disableMarkers = disableMarkers_;
  }

  public String getStyleClass()
  {
    return _styleClass;
  }

  public void setStyleClass(final String styleClass_)
  {
    _styleClass = styleClass_;
  }
}
