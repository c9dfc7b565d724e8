package com.torneno.asi.taglib;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class FilterHtmlTag
extends BodyTagSupport
{
  private static Logger _log = Logger.getLogger(FilterHtmlTag.class);

  public final int doStartTag() throws JspException
  {
    // Buffering the body lets doEndTag filter it before anything reaches the page.
    return EVAL_BODY_BUFFERED;
  }

  public final int doEndTag() throws JspException
  {
    try
    {
      // An empty body gives no bodyContent, so nothing is written.
      if (bodyContent == null)
        return EVAL_PAGE;

      String content = bodyContent.getString();
      content = "" + filter(new StringBuffer(content));
      bodyContent.getEnclosingWriter().write(content);
      bodyContent.clear();
    }
    catch(Exception e)
    {
      _log.error(e.getMessage(), e);
    }

    return EVAL_PAGE;
  }

  /**Strips all HTML tags from the text
   *
   * @param content The text to filter
   * @return StringBuffer filtered text
   */
  public static StringBuffer filter(StringBuffer content)
  {
    StringBuffer buff = new StringBuffer();
    ArrayList strings = getStrings(content, 0, new ArrayList());
    int size = strings.size();

    for (int i = 0; i < size; i++)
    {
      String current = (String)strings.get(i);
      // If first character is not an open arrow, or the arrow is never closed, just append the text string directly
      if (current.charAt(0) != '<' || current.charAt(current.length() - 1) != '>')
        buff.append(current);
    }

    return buff;
  }

  /**Turns a StringBuffer into an ArrayList of tag and text Strings
   *
   * @param content StringBuffer to tokenize
   * @param currentIndex Current index of string tokenizing
   * @param tokens Current tokenized collection
   * @return ArrayList Array list of strings created
   */
  protected static ArrayList getStrings(StringBuffer content, int currentIndex, ArrayList tokens)
  {
    String contentString = content.toString();
    int contentLength = contentString.length();

    while (currentIndex < contentLength)
    {
      // With no '<' left, begin is -1 and the else branch takes the rest of the text.
      int begin = contentString.indexOf("<", currentIndex);
      int end = contentString.indexOf(">", begin);
      String current = null;

      // The current tag takes the form "<...>"
      if ((begin == currentIndex) && (end > begin))
        current = contentString.substring(currentIndex, end + 1);
      // The current tag looks like "...<" or "<...<"
      else if (begin > currentIndex)
        current = contentString.substring(currentIndex, begin);
      // No tags left, so add the rest of the text
      else
        current = contentString.substring(currentIndex);

      tokens.add(current);
      // Every token is at least one character long. That guarantees the loop advances, and it
      // makes charAt(0) in filter valid.
      currentIndex += current.length();
    }

    return tokens;
  }
}
