/*
 * Renders a list item that wraps a fieldset of form fields. doStartTag writes the opening markup:
 * a legend div, an optional required star and help box, and an open "fields" div. The JSP body is
 * then included in place, and doEndTag writes an error span, an optional instructions paragraph
 * and the closing tags. While it is open, the tag sets itself as a request attribute under its
 * class name, and it reaches an enclosing FormTag the same way to turn on its required marker.
 * Attribute values are resolved once per cycle; release and doEndTag reset confirm and escapeXml
 * to false and useTextBundle to true, so these defaults apply when the attributes are absent. When
 * _isInputTag is true, instructions go in a paragraph after the body instead of a help box in the
 * legend.
 */
package com.torneno.asi.taglib;

import com.torneno.security.util.StringSecurityUtils;
import com.torneno.util.BundleUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.log4j.Logger;

/**
 * The Fieldset tag is used to provide grouping for form fields.
 * It displays the legend for the form fields and may have an arbitrary number
 * of Input tags, a Select tag, etc. as children.
 *
 */
public class FieldsetTag extends ExpressionBodyTagSupport
{
  private static final Logger   LOG = Logger.getLogger(FieldsetTag.class);
  /**
   * Request-attribute key for the map that putAttribute fills and clearAttributes removes.
   */
  public static final String    TAG_ATTRIBUTES   = FieldsetTag.class.getName() + ".FORM_TAG_ATTRIBUTES";
  /**
   * Base name of the bundle that the required-flag text is read from.
   */
  private static final String   TEXT_BUNDLE      = "text.java.com.torneno.asi.application-i18n";

  /**
   * Names and expected types that TaglibUtil resolves into _expressionValues; the three Boolean
   * defaults are set by release rather than here.
   */
  private static final TagProperty[] FIELDSET_ATTRIBUTES =
  {
      new TagProperty("id",            String.class),
      new TagProperty("legend",        String.class),
      new TagProperty("instructions",  String.class),
      new TagProperty("errorMessage",  String.class),
      new TagProperty("confirm",       Boolean.class),
      new TagProperty("escapeXml",     Boolean.class),
      new TagProperty("bundle",        String.class),  // only added for TLD to pass the JSP (not really used)
      new TagProperty("styleClass",    String.class),
      new TagProperty("required",      Boolean.class),  // does the field indicate if it is required
      new TagProperty("useTextBundle", Boolean.class),
      new TagProperty("style",         String.class),
  };

  private String _id;               // the fields id
  private String _legend;           // the fields legend
  private String _instructions;     // the fields help box instructions
  private String _errorMessage;     // the fields error message
  private String _confirm;          // if the fields should be displayed in confirm mode
  private String _escapeXml;
  private String _bundle;
  private String _styleClass;
  private String _required;
  private String _useTextBundle;
  private String _style;

  protected boolean _isInputTag   = false;  // is this fieldset around an input tag

  public FieldsetTag() {
    super();
    this.release();
  }

  /**
   * The guard keeps expressions from being resolved twice until a release clears the evaluated
   * flag; the super call sets that flag before TaglibUtil runs.
   */
  public void evaluateExpressions() {
    if (!this.expressionsEvaluated()) {
      super.evaluateExpressions();

      _expressionValues = TaglibUtil.getExpressionValues(this, this.pageContext, FIELDSET_ATTRIBUTES, _expressionValues);
    }
  }

  public int doStartTag() throws JspException
  {
    this.evaluateExpressions();
    pageContext.getRequest().setAttribute(FieldsetTag.class.getName(), this);

    FormTag form    = (FormTag)pageContext.getRequest().getAttribute(FormTag.class.getName());

    // A missing or non-Boolean value reads as false, but release preloads useTextBundle as TRUE,
    // so without that attribute the legend and instructions are looked up as message keys.
    boolean useTextBundle = this.getExpressionValueBoolean("useTextBundle");
    String legend = this.getExpressionValueString("legend");
    String instructions = this.getExpressionValueString("instructions");
    boolean escapeXml = this.getExpressionValueBoolean("escapeXml");
    String styleClass = this.getExpressionValueString("styleClass");
    String style = this.getExpressionValueString("style");
    String id = this.getExpressionValueString("id");
    boolean required =  this.getExpressionValueBoolean("required");
    boolean confirm = this.getExpressionValueBoolean("confirm");

    //get instructions text from bundle if we need to
    if ( useTextBundle )
    {
      if ( instructions != null )
        instructions = TaglibUtil.getJstlMessage(pageContext,instructions,this);
      if ( legend != null )
      {
        legend = TaglibUtil.getJstlMessage(pageContext,legend,this);
        // Only the legend is written back to the map; the instructions entry keeps the key, so
        // doEndTag resolves it again.
        _expressionValues.put("legend", legend);
      }
    }

    // Style, class and id are encoded here, which is why the appends below add them without
    // further escaping.
    legend = StringSecurityUtils.cleanHtml(legend);
    styleClass = StringSecurityUtils.encodeHtml(styleClass);
    style = StringSecurityUtils.encodeHtml(style);
    id = StringSecurityUtils.encodeHtml(id);

    // With escapeXml true, a legend of "<b>Name</b>" is entity-encoded and shown as literal text;
    // with false, it goes through cleanHtml and stays markup.
    if (escapeXml) {
      instructions = StringSecurityUtils.encodeHtml(instructions);
      legend = StringSecurityUtils.encodeHtml(legend);
    } else {
      instructions = StringSecurityUtils.cleanHtml(instructions);
      legend = StringSecurityUtils.cleanHtml(legend);
    }

    StringBuilder b = new StringBuilder();

    b.append("<li");
    if ( style != null ) b.append(" style=\"" + style + "\"");  //NOTE: already escaped
    if ( styleClass != null ) b.append(" class=\"" + styleClass + "\"");  //NOTE: already escaped
    if ( id != null ) b.append(" id=\"").append(id).append("\"");

    b.append("><fieldset");

    // Confirm mode adds the readonly class to the fieldset.
    if ( confirm )  b.append(" class=\"readonly\"");

    b.append("><div class=\"legend\">");
    if (legend != null) {
      // Add the required indicator
      if (required) {
        // Retrieve the locale from the JSTL configuration
        Locale locale = (Locale)Config.find(pageContext, Config.FMT_LOCALE);
        // Look up the ResourceBundle for the selected locale
        ResourceBundle bundle = BundleUtils.getBundle(TEXT_BUNDLE, locale);
        // The star text comes from the bundle for the JSTL locale, so it follows the page's
        // configured language.
        String requiredFlag = bundle.getString("asi.forms.inputs.requiredFlag");
        
        b.append("<span class=\"requiredStar\">");
        b.append(requiredFlag);
        b.append("</span>");
        // This runs only when required is true, so the enclosing form is always told to show its
        // required marker.
        if (form != null && required) form.setShowRequired(required);
      }

      b.append(legend);

      // The help box and its question-mark image are written only for a non-empty instruction on a
      // fieldset that is not around an input tag.
      if ( instructions != null && !_isInputTag && !instructions.equals("") ) {
        b.append("<div class=\"helpbox\">");
        b.append(instructions);
        b.append("</div>");
        b.append("<img src=\"");
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        b.append(request.getContextPath());
        b.append("/components/img/questionBox.gif\" class=\"questionBox\" onmouseover=\"showHelpbox(this)\" onmouseout=\"hideHelpbox(this)\" " +
        		"title=\"\" alt=\"questionBox\" />");
      }
    } else {
      b.append("&nbsp;");
    }

    b.append("</div>");

    b.append("<div class=\"fields\">");

    try {
      pageContext.getOut().write(b.toString());
    } catch (IOException e) {
      LOG.error(e.getMessage(), e );
    }

    // EVAL_BODY_INCLUDE writes the body straight into the output, between this opening markup and
    // the closing markup from doEndTag.
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    // Removing the attribute keeps tags after this fieldset from finding it as their enclosing
    // fieldset.
    pageContext.getRequest().removeAttribute(FieldsetTag.class.getName());

    boolean escapeXml = this.getExpressionValueBoolean("escapeXml");
    String instructions = this.getExpressionValueString("instructions");
    boolean useTextBundle = this.getExpressionValueBoolean("useTextBundle");

    //get instructions text from bundle if we need to
    if ( useTextBundle && instructions != null )
      instructions = TaglibUtil.getJstlMessage(pageContext,instructions,this);

    if (escapeXml) {
      instructions = StringSecurityUtils.encodeHtml(instructions);
    } else {
      instructions = StringSecurityUtils.cleanHtml(instructions);
    }

    StringBuffer b = new StringBuffer();
    b.append("<span class=\"errorMessage\" ></span>");

    // Input-tag fieldsets get the instructions paragraph: "" writes a hidden empty paragraph,
    // while null writes none.
    if (instructions != null && _isInputTag)
    {
      b.append("<p class=\"instructions\" ");
      if ( instructions.equals("") )
        b.append("style=\"display:none\"");
      b.append(" >");
      b.append(instructions);
      b.append("</p>");
    }
    b.append("</div></fieldset></li>");

    try {
      pageContext.getOut().write(b.toString());
    } catch (IOException e) {
      LOG.error(e.getMessage(), e );
    }

    // ready for the next use: the attributes the container set stay, as it may not set them again
    super.release();
    // The superclass release empties the map and the evaluated flag but keeps the setter fields,
    // so these puts restore the same defaults that release() sets.
    this._expressionValues.put("confirm", Boolean.FALSE);
    this._expressionValues.put("escapeXml", Boolean.FALSE);
    this._expressionValues.put("useTextBundle", Boolean.TRUE);
    return EVAL_PAGE;
  }

  protected void putAttribute(String property) throws Exception {
    this.putAttribute(property, null);
  }

  /**
   * The value falls back to the expression map and then to "", so putAttribute("legend") with no
   * legend stores "".
   */
  protected void putAttribute(String property, Object value) throws Exception {
    Object val = value;
    if (val == null)
      val = _expressionValues.get(property);
    if (val == null)
      val = ""; // Empty string is a valid property value to put
    ServletRequest sr = pageContext.getRequest();

    Map tagAttributes = (Map) sr.getAttribute(InputTag.TAG_ATTRIBUTES);
    // When no map is found, a new one is stored in the request under this class's TAG_ATTRIBUTES
    // key.
    if (tagAttributes == null) {
      tagAttributes = new HashMap();
      sr.setAttribute(TAG_ATTRIBUTES, tagAttributes);
    }

    tagAttributes.put(property, val);
  }

  protected void clearAttributes() throws Exception {
    pageContext.getRequest().removeAttribute(TAG_ATTRIBUTES);
  }

  /**
   * The superclass clears the map first, so the three default puts must come after super.release()
   * or they would be wiped.
   */
  public void release() {
    super.release();
    this._id              = null;
    this._legend          = null;
    this._instructions    = null;
    this._errorMessage    = null;
    this._confirm         = null;
    this._escapeXml       = null;
    this._expressionValues.put("confirm", Boolean.FALSE);
    this._expressionValues.put("escapeXml", Boolean.FALSE);
    this._styleClass      = null;
    this._required        = null;
    this._useTextBundle   = null;
    this._expressionValues.put("useTextBundle", Boolean.TRUE);
  }

  public String getConfirm()                    { return _confirm; }
  public String getErrorMessage()               { return _errorMessage; }
  public Map    getExpressionValues()           { return _expressionValues; }
  public String getId()                         { return _id; }
  public String getInstructions()               { return _instructions; }
  public String getLegend()                     { return _legend; }
  public         void   setConfirm(String confirm)             { _confirm       = confirm; }
  public void   setErrorMessage(String errorMessage)   { _errorMessage = errorMessage; }
  /**
   * Replaces the map object that evaluateExpressions and the getters read from.
   */
  public void   setExpressionValues(Map map)           { _expressionValues = map; }
  public void   setId(String id)                       { _id = id; }
  public void   setInstructions(String instructions)   { _instructions = instructions; }
  public void   setLegend(String legend)               { _legend = legend; }

  public String getEscapeXml() { return _escapeXml; }
  public void setEscapeXml(String escapeXml) { _escapeXml = escapeXml; }

  public String getBundle() { return _bundle; }
  public void setBundle(String _bundle) { this._bundle = _bundle; }

  public String getStyleClass() {
    return _styleClass;
  }

  public void setStyleClass(String styleClass) {
    _styleClass = styleClass;
  }

  public String getRequired() {
    return _required;
  }

  public void setRequired(String required) {
    _required = required;
  }

  public String getUseTextBundle() {
    return _useTextBundle;
  }

  public void setUseTextBundle(String useTextBundle) {
    _useTextBundle = useTextBundle;
  }

  public String getStyle() {
    return _style;
  }

  public void setStyle(String style) {
    _style = style;
  }
}
