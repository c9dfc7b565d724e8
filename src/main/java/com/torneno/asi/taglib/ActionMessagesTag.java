package com.torneno.asi.taglib;

import com.torneno.common.struts.MessagingUtil;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.RequestUtils;

/**
 * Tag for display the message that have been set in the request or session on
 * the action form after successful processing.
 */
public class ActionMessagesTag extends ExpressionBodyTagSupport
{
  private static final Logger LOG = Logger.getLogger (ActionMessagesTag.class);

  /**
   * All of the attributes may have expressions and must be a java bean style
   * setter method and typically a getter method. If the get method returns the
   * instance variable and the variable is an object, it should be cleaned up in
   * the release method.
   */
  private static final TagProperty[] MESSAGE_ATTRIBUTES = { new TagProperty("property", String.class) };

  //
  // BEGIN JAVABEAN STYLE ACCESSORS FOR EXPRESSION ATTRIBUTES
  /*
   * Javabean Style Accessors for Expressions. These are typically String and
   * instance variable. If the attribute does not support expressions and not a
   * String, it can be typed to that type even if the name is different than the
   * instance variable. It is recommended that the getter method accesses the
   * instance variable instead of the expressionValues so the
   * getExpressionValue* methods do not need to be used.
   */
  private String _property;

  //
  // END JAVABEAN STYLE ACCESSORS FOR EXPRESSION ATTRIBUTES

  /**
   * Constructor should do two essential things. It should set all instance
   * variables to null in addition to any other default initialization. That is
   * most easily achieved by calling the release() method.
   */
  public ActionMessagesTag()
  {
    release();
  }

  /**
   * This method is used to reset the state of the tag so that it can be used
   * othe in pool. Be sure to add any new instance variables to this method, and
   * be sure to release resources. This method can only be called from tag
   * methods.
   */
  @Override
  public void release ()
  {
    super.release();
    // Reset all instance variables here (i.e.,getters/setters)
    _property = null;
  }

  /**
   * This method is called to evaluate the expressions. All tags with
   * expressions must override this method for the specific tag attributes. Note
   * the @Override flag will catch problems with attribute names. This method
   * only needs to be called once before doStartTag or doEndTag is called with
   * the exception of body tags which need to call it before doInitBody and
   * doInitBody. Built in tags rarely need to override this method.
   */
  @Override
  public void evaluateExpressions ()
  {
    // The guard keeps a second call in the same tag use from evaluating the expressions again.
    if (!expressionsEvaluated())
    {
      super.evaluateExpressions();
      // Adds the evaluated property attribute to _expressionValues, where getExpressionValueString
      // reads it.
      _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, MESSAGE_ATTRIBUTES, _expressionValues);
    }
  }

  /**
   * This method is used to execute the start tag of the custom tag. For
   * efficiency, evaluateExpressions should only be called once.
   */
  @Override
  public int doStartTag () throws JspException
  {
    evaluateExpressions();

    String property = getExpressionValueString("property");
    if (property == null)
    {
      // With no property attribute, only global messages are shown.
      property = "org.apache.struts.action.GLOBAL_MESSAGE";
    }
    String s = getMessages("org.apache.struts.action.ACTION_MESSAGE", MessagingUtil.MESSAGE_BUNDLES, property);

    try
    {
      // A write failure is logged and not rethrown, so the rest of the page still renders.
      pageContext.getOut().write(s);
    }
    catch (Exception e)
    {
      LOG.error(e.getMessage(), e);
    }
    return (SKIP_BODY);
  }

  /**
   * Renders the error messages from the request or session. All messages stored
   * in the session are added after the messages from the request.
   * 
   * @param messagesKey
   *          The key which was used to store the <class>ActionMessages<class>
   *          object in the request or session.
   * @param bundleKey
   *          The key which was used to store the <class>Map<class> with
   *          <class>ActionMessage<class> to MessageBundle mappings.
   * @param property
   *          Name of property on the form whose messages will be rendered.
   * @return <code>String</code> containing the rendered messages
   * @exception JspException
   *              Never
   */
  protected String getMessages (String messagesKey, String bundleKey, String property) throws JspException
  {
    // Request messages come first, then session messages. Reading the session removes the shown
    // property's messages from it, so a second call shows them only from the request.
    String messages = getMessagesFromRequest(messagesKey, bundleKey, property);
    String sessionMessages = getMessagesFromSession(messagesKey, bundleKey, property);
    // A single space is added only when both parts are non-empty. For example, "A" and "B" give "A
    // B", while "" and "B" give "B".
    if (Strings.isNullOrEmpty(sessionMessages))
    {
      return messages;
    }
    else if (Strings.isNullOrEmpty(messages))
    {
      return sessionMessages;
    }
    else
    {
      return messages + " " + sessionMessages;
    }
  }

  /**
   * Renders the error messages from the request.
   * 
   * @param messagesKey
   *          The key which was used to store the <class>ActionMessages<class>
   *          object in the request or session.
   * @param bundleKey
   *          The key which was used to store the <class>Map<class> with
   *          <class>ActionMessage<class> to MessageBundle mappings.
   * @param property
   *          Name of property on the form whose messages will be rendered.
   * @return <code>String</code> containing the rendered messages
   * @exception JspException
   *              Never
   */
  protected String getMessagesFromRequest (String messagesKey, String bundleKey, String property) throws JspException
  {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    // Nothing stored under the key renders as the empty string.
    ActionMessages messages = (ActionMessages) request.getAttribute(messagesKey);
    if (messages == null)
    {
      return "";
    }
    Map bundleMap = (Map) request.getAttribute(bundleKey);
    if (bundleMap == null)
    {
      // With an empty map, every message is looked up with a null bundle key.
      bundleMap = new HashMap();
    }
    return parseMessages(messages, bundleMap, property);
  }

  /**
   * Renders the messages from the session. NOTE: Deletes the messages of the
   * property from the session upon rendering them.
   * 
   * @param messagesKey
   *          The key which was used to store the <class>ActionMessages<class>
   *          object in the session.
   * @param bundleKey
   *          The key which was used to store the <class>Map<class> with
   *          <class>ActionMessage<class> to MessageBundle mappings.
   * @param property
   *          Name of property on the form whose messages will be rendered.
   * @return <code>String</code> containing the rendered messages
   * @exception JspException
   *              Never
   */
  protected String getMessagesFromSession (String messagesKey, String bundleKey, String property) throws JspException
  {
    HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
    // request.getSession() creates a session if the request has none.
    HttpSession session = request.getSession();
    ActionMessages messages = (ActionMessages) session.getAttribute(messagesKey);
    if (messages == null)
    {
      return "";
    }
    Map bundleMap = (Map) session.getAttribute(bundleKey);
    if (bundleMap == null)
    {
      bundleMap = new HashMap();
    }
    // Render first, then prune. The pruning below drops every message of this property.
    String messagesStr = parseMessages(messages, bundleMap, property);
    ActionMessages others = new ActionMessages();
    // Copies the messages of every other property. The loop condition runs no iteration for the
    // rendered property, so its messages are left out.
    for (Iterator props = messages.properties(); props.hasNext();)
    {
      String other = (String) props.next();
      for (Iterator itr = messages.get(other); !other.equals(property) && itr.hasNext();)
      {
        others.add(other, (ActionMessage) itr.next());
      }
    }
    // When nothing is left, the attribute is removed rather than set to an empty container, so
    // later reads find null.
    if (others.isEmpty())
    {
      session.removeAttribute(messagesKey);
    }
    else
    {
      session.setAttribute(messagesKey, others);
    }
    return messagesStr;
  }

  /**
   * Renders the messages from the specified messages.
   * 
   * @param messages
   *          The storage for <class>ActionMessages<class> objects.
   * @param filteredBundleMap
   *          Map of <class>ActionMessage<class> to MessageBundle mapping.
   * @param property
   *          Name of property on the form whose messages will be rendered.
   * @return <code>String</code> containing the rendered messages
   * @exception JspException
   *              Never
   */
  protected String parseMessages (ActionMessages messages, Map filteredBundleMap, String property) throws JspException
  {
    if (messages == null)
    {
      return "";
    }
    StringBuilder messagesStr = new StringBuilder();
    // Messages of one property are joined with no separator. For example, "A" and "B" give "AB".
    for (Iterator itr = messages.get(property); itr.hasNext();)
    {
      ActionMessage message = (ActionMessage) itr.next();

      // The map is keyed by the ActionMessage object itself. A missing entry gives a null bundle
      // key.
      String bundleKey = (String) filteredBundleMap.get(message);

      // The locale is read from the JSTL session locale attribute.
      String messageStr = RequestUtils.message(pageContext, bundleKey, "javax.servlet.jsp.jstl.fmt.locale.session", message.getKey(),
          message.getValues());
      if (messageStr == null)
      {
        // An unresolved key is still shown, wrapped in question marks: key errors.required renders
        // as ???errors.required???.
        messageStr = "???" + message.getKey() + "???";
      }
      messagesStr.append(messageStr);
    }
    return messagesStr.toString();
  }

  /**
   * Custom tags should be sure to clean up and release resources. Typically
   * this just involves calling the release() method to set all properties to
   * their default value so they can be reused with other instances in a
   * connection pool
   */
  @Override
  public int doEndTag ()
  {
    // Resets the tag after each use, so a pooled instance starts the next use without the last
    // property.
    release();
    return EVAL_PAGE;
  }

  /**
   * Getter method for instance of the Property attribute
   */
  public String getProperty ()
  {
    return _property;
  }

  /**
   * Setter method for instance of the Property attribute
   */
  public void setProperty (String s)
  {
    _property = s;
  }

}
