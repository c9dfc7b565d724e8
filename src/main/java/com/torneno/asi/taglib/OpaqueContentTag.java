/*
 * Writes an opaque identifier for a piece of content, built either from a content type plus uuid
 * or from a numeric id, in each case with a version. doStartTag publishes the instance as a
 * request attribute under its class name, resets the evaluated values, puts in the default version
 * and evaluates the attributes. doEndTag withdraws the attribute, checks the combination of inputs
 * and writes the identifier built by OpaqueUrlBuilderImpl.
 */
package com.torneno.asi.taglib;

import com.torneno.record.ui.ContentUuidWithType;
import com.torneno.record.ui.OpaqueUrlBuilder;
import com.torneno.record.ui.OpaqueUrlBuilderImpl;
import com.torneno.suiteapi.content.ContentConstants;
import com.google.common.base.Strings;

import java.io.Writer;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class OpaqueContentTag extends ExpressionBodyTagSupport 
{
  private static final long serialVersionUID = 1L;
  private static final Logger LOG = Logger.getLogger(OpaqueContentTag.class);
  private static final String UUID_KEY = "uuid";
  private static final String ID_KEY = "id";
  private static final String VERSION_KEY = "version";
  private static final String TYPE_KEY = "type";
  
  private static final TagProperty[] ATTRIBUTES = {
    new TagProperty(UUID_KEY, String.class),
    new TagProperty(ID_KEY, String.class),
    new TagProperty(VERSION_KEY, Integer.class),
    new TagProperty(TYPE_KEY, String.class)
  };
  
  private String uuid;
  private String id;
  private String version;
  private String type;

  private void setDefaultValues() {
    // This puts the current-version constant in the map before the attributes are evaluated.
    _expressionValues.put(VERSION_KEY, ContentConstants.VERSION_CURRENT);
  }

  public void evaluateExpressions() {
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, ATTRIBUTES, _expressionValues);
  }

  public int doStartTag() throws JspException {
    HttpServletRequest q = (HttpServletRequest) pageContext.getRequest();
    q.setAttribute(getClass().getName(), this);
    // Clearing first keeps values from an earlier use of this instance out of this one.
    _expressionValues.clear();
    setDefaultValues();
    evaluateExpressions();
    return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException {
    HttpServletRequest q = (HttpServletRequest) pageContext.getRequest();
    q.removeAttribute(getClass().getName());

    String uuid = getExpressionValueString(UUID_KEY);
    String idStr = getExpressionValueString(ID_KEY);
    Long id = null;
    if (idStr != null) {
      // A non-numeric id throws NumberFormatException here, outside the try below, so the
      // exception reaches the page.
      id = Long.valueOf(idStr);
    }
    String typeStr = getExpressionValueString(TYPE_KEY);
    Integer version = getExpressionValueInteger(VERSION_KEY);

    ContentUuidWithType.ContentType contentType = ContentUuidWithType.ContentType.valueFromLabel(typeStr);

    // Exactly one of type and id must be present: a type with or without a uuid, or an id alone. A
    // type counts only if valueFromLabel maps its label to a non-null value.
    if (contentType == null && id == null) {
      throw new IllegalArgumentException("asi:opaqueContent tag requires a valid content type.");
    }
    if (contentType != null && id != null) {
      throw new IllegalArgumentException("asi:opaqueContent tag should be provided a content type and uuid, or a content type without a uuid, or an id without a content type.");
    }
   
    if (Strings.isNullOrEmpty(uuid)) {
      // When a type is given without a uuid, each rendering gets a fresh random uuid, so the
      // output differs between requests.
      uuid = UUID.randomUUID().toString();
    }

    OpaqueUrlBuilder b = new OpaqueUrlBuilderImpl();
    Writer w = pageContext.getOut();
    
    try {
      if (contentType != null)  {
        ContentUuidWithType contentid = new ContentUuidWithType(contentType, uuid, version);
        String opaqueId = b.makeContentUuidWithTypeOpaque(contentid);
        w.write(opaqueId);
      }
      else {
        String opaqueId = b.makeContentIdOpaque(id, version);
        w.write(opaqueId);
      }
    }
    catch (Exception e) {
      // Failures while building or writing the identifier are logged and not rethrown.
      LOG.error(e.getMessage(), e);
    }

    return EVAL_PAGE;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
