/*
 * Renders one step of a client-side wizard: a hidden span marked isWizardStep that wraps the body
 * in a list and ends with back, next/submit and cancel buttons. doStartTag evaluates attributes,
 * optionally localizes the title and instructions, HTML-encodes the attribute texts and writes the
 * opening markup. The body is buffered and evaluated once, and doEndTag copies it out and closes
 * the markup. doEndTag reads the wizard id, step counter and step count from request attributes
 * under WizardTag's keys and then advances the counter. Step tags of one wizard must therefore be
 * processed in page order.
 */
package com.torneno.asi.taglib;

import com.torneno.i18n.LocaleUtils;
import com.torneno.security.util.StringSecurityUtils;
import com.torneno.util.BundleUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class WizardStepTag extends ExpressionBodyTagSupport {

  private static final Logger LOG = Logger.getLogger(WizardStepTag.class);

  /**
   * Bundle for the button labels, loaded for the request locale in doEndTag.
   */
  private static final String TEXT_BUNDLE = "text.java.com.torneno.asi.taglib.WizardStepTag";

  private static final String BACK_BUTTON_VALUE_KEY = "button.back.value";
  private static final String NEXT_BUTTON_VALUE_KEY = "button.next.value";
  private static final String SUBMIT_BUTTON_VALUE_KEY = "button.submit.value";
  private static final String CANCEL_BUTTON_VALUE_KEY = "button.cancel.value";

  private static final TagProperty[] WIZARDSTEP_ATTRIBUTES = {
    new TagProperty("id", String.class),
    new TagProperty("title", String.class),
    new TagProperty("instructions", String.class),
    new TagProperty("isConfirm", Boolean.class),
    new TagProperty("onsubmit", String.class),
    new TagProperty("onback", String.class),
    new TagProperty("serverValidate", String.class),
    new TagProperty("useCustomButtons", Boolean.class),
    new TagProperty("useTextBundle", Boolean.class)
  };

  private String _id;
  private String _title;
  private String _instructions;
  private String _isConfirm;
  private String _onsubmit;
  private String _onback;
  private String _serverValidate;
  private String _useCustomButtons;
  private String _useTextBundle;

  public WizardStepTag() {
    release();
  }

  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext,
        WIZARDSTEP_ATTRIBUTES, _expressionValues);
  }

  @Override
  public int doStartTag() throws JspException {
    evaluateExpressions();
    StringBuilder b = new StringBuilder();

    // useTextBundle defaults to true through release, so title and instructions are treated as
    // message keys unless the attribute is set to false.
    boolean useTextBundle = this.getExpressionValueBoolean("useTextBundle");
    boolean isConfirm = this.getExpressionValueBoolean("isConfirm");
    String id = this.getExpressionValueString("id");
    String title = this.getExpressionValueString("title");
    String instructions = this.getExpressionValueString("instructions");
    String onsubmit = this.getExpressionValueString("onsubmit");
    String onback = this.getExpressionValueString("onback");
    String serverValidate = this.getExpressionValueString("serverValidate");

    if (title != null && useTextBundle) {
      title = TaglibUtil.getJstlMessage(this.pageContext, title, this);
    }

    if (instructions != null && useTextBundle) {
      instructions = TaglibUtil.getJstlMessage(this.pageContext, instructions, this);
    }

    // Encoding comes after localization, so translated text is escaped too before it goes into
    // attribute values.
    id = StringSecurityUtils.encodeHtml(id);
    title = StringSecurityUtils.encodeHtml(title);
    instructions = StringSecurityUtils.encodeHtml(instructions);
    serverValidate = StringSecurityUtils.encodeHtml(serverValidate);
    onsubmit = StringSecurityUtils.encodeHtml(onsubmit);
    onback = StringSecurityUtils.encodeHtml(onback);

    b.append("<span isWizardStep=\"true\" style=\"display: none\"");
    b.append(" id=\"" + id + "\"");
    b.append(" title=\"" + title + "\"");
    // Optional attributes are emitted only when non-null after encoding; id and title are always
    // written.
    if (instructions != null) {
      b.append(" instructions=\"" + instructions + "\"");
    }
    if (onsubmit != null) {
      b.append(" onsubmit=\"" + onsubmit + "\"");
    }
    if (onback != null) {
      b.append(" onback=\"" + onback + "\"");
    }
    if (serverValidate != null) {
      b.append(" serverValidate=\"" + serverValidate + "\"");
    }
    if (isConfirm) {
      b.append(" isConfirm=\"true\"");
    }
    // The span and list are left open here; doEndTag closes them after the body.
    b.append("><ul>");

    try {
      pageContext.getOut().write(b.toString());
    } catch (IOException e) {
      LOG.error(e.getMessage(), e);
    }

    return EVAL_BODY_BUFFERED;
  }

  @Override
  public int doAfterBody() throws JspException {
    // Stops after one pass over the body; the buffered content is copied out in doEndTag.
    return SKIP_BODY;
  }

  @Override
  public final int doEndTag() throws JspException {
    HttpServletRequest q = (HttpServletRequest) pageContext.getRequest();
    Locale currentLocale = LocaleUtils.getCurrentLocale(q);
    ResourceBundle textBundle = BundleUtils.getBundle(TEXT_BUNDLE,
        currentLocale);

    StringBuffer b = new StringBuffer();
    // Reads the value evaluated in doStartTag; doEndTag does not evaluate attributes again.
    boolean useCustomButtons = this.getExpressionValueBoolean("useCustomButtons");

    String parentWizId = (String) q.getAttribute(WizardTag.WIZ_ID);
    Integer stepCounter = (Integer) q.getAttribute(WizardTag.STEP_COUNTER);
    // If these request attributes are absent, the unboxing throws NullPointerException outside any
    // catch.
    int sc = stepCounter.intValue();
    Integer numSteps = (Integer) q.getAttribute(WizardTag.NUM_STEPS);
    int ns = numSteps.intValue();

    // For three steps the counter goes 0, 1, 2. Step 0 gets next and cancel, step 1 gets back,
    // next and cancel, and step 2 gets back, submit and cancel. A single step is both first and
    // last, so it shows only submit and cancel.
    boolean isFirstStep = sc == 0;
    boolean isLastStep = sc == ns - 1;

    // Incremented before any output, so the next step tag sees its own index even if writing
    // fails.
    q.setAttribute(WizardTag.STEP_COUNTER, new Integer(sc + 1));

    // The wizard id is encoded because it goes into onclick handlers that call its prevStep,
    // nextStep and cancel methods.
    parentWizId = StringSecurityUtils.encodeHtml(parentWizId);

    // With custom buttons, only the closing list and span tags are written.
    if (!useCustomButtons) {
      b.append("<li class=\"divider\" style=\"border:0;\"><fieldset>"); // start navigation buttons
      b.append("<div class=\"iButtons\">");

      if (!isFirstStep) { // skip back button for first step
        b.append("<input type=\"button\" class=\"iBlueButton\" onclick=\"");
        b.append(parentWizId + ".prevStep()\" value=\"");
        b.append(BundleUtils.getText(textBundle, BACK_BUTTON_VALUE_KEY));
        b.append("\" /> ");
      }
      // next and submit

      b.append("<input type=\"button\" class=\"iBlueButton\" onclick=\"");
      b.append(parentWizId + ".nextStep()\" value=\"");

      if (isLastStep) {
        b.append(BundleUtils.getText(textBundle, SUBMIT_BUTTON_VALUE_KEY));
      } else {
        b.append(BundleUtils.getText(textBundle, NEXT_BUTTON_VALUE_KEY));
      }

      b.append("\" /> ");
      b.append("<input type=\"button\" class=\"iBlueButton cancel\" onclick=\"");
      b.append(parentWizId + ".cancel()\" value=\"");
      b.append(BundleUtils.getText(textBundle, CANCEL_BUTTON_VALUE_KEY));
      b.append("\" /></div></fieldset></li>");
    } // end include buttons

    b.append("</ul></span>");

    try {
      String content = bodyContent.getString();
      // The body goes to the enclosing writer. Once the body scope has ended, pageContext.getOut
      // returns that same writer, so the body lands inside the list ahead of the buttons.
      bodyContent.getEnclosingWriter().write(content);
      bodyContent.clear();
      pageContext.getOut().write(b.toString());
    } catch (IOException e) {
      LOG.error(e.getMessage(), e);
    }

    return EVAL_PAGE;
  }

  @Override
  public final void release() {
    super.release();
    _id = null;
    _title = null;
    _instructions = null;
    _isConfirm = null;
    _onsubmit = null;
    _onback = null;
    _serverValidate = null;
    _useCustomButtons = null;
    _useTextBundle = null;
    // Clears evaluated values and reseeds useTextBundle as true; the constructor calls this, so a
    // new instance starts with that default.
    _expressionValues.clear();
    _expressionValues.put("useTextBundle", Boolean.TRUE);
  }

  public String getId() {
    return _id;
  }

  public void setId(String id_) {
    _id = id_;
  }

  public String getTitle() {
    return _title;
  }

  public void setTitle(String title_) {
    _title = title_;
  }

  public String getInstructions() {
    return _instructions;
  }

  public void setInstructions(String instructions_) {
    _instructions = instructions_;
  }

  public String getIsConfirm() {
    return _isConfirm;
  }

  public void setIsConfirm(String isConfirm_) {
    _isConfirm = isConfirm_;
  }

  public String getOnsubmit() {
    return _onsubmit;
  }

  public void setOnsubmit(String onsubmit_) {
    _onsubmit = onsubmit_;
  }

  public String getOnback() {
    return _onback;
  }

  public void setOnback(String onback_) {
    _onback = onback_;
  }

  public String getServerValidate() {
    return _serverValidate;
  }

  public void setServerValidate(String serverValidate_) {
    _serverValidate = serverValidate_;
  }

  public String getUseCustomButtons() {
    return _useCustomButtons;
  }

  public void setUseCustomButtons(String useCustomButtons_) {
    _useCustomButtons = useCustomButtons_;
  }

  public String getUseTextBundle() {
    return _useTextBundle;
  }

  public void setUseTextBundle(String useTextBundle_) {
    _useTextBundle = useTextBundle_;
  }
}
