/*
 * Strips the page wrapper from the buffered body. SiteMesh's HTMLPageParser parses the body text,
 * only the body of the parsed page is written to the enclosing writer, and the buffer is then
 * cleared.
 */
package com.torneno.asi.taglib;

import com.opensymphony.module.sitemesh.Page;
import com.opensymphony.module.sitemesh.parser.HTMLPageParser;

import java.io.IOException;

import org.apache.log4j.Logger;

public class ParsePageTag extends ExpressionBodyTagSupport {
  
  private static Logger LOG = Logger.getLogger(ParsePageTag.class);

  public int doEndTag() {
    HTMLPageParser parser = new HTMLPageParser();
    String tagBody = bodyContent.getString();
    
    if(tagBody == null) {
      // Null body text is parsed as an empty document.
      tagBody = "";
    }

    try {
      // Parse the html body.
      Page page = parser.parse(tagBody.toCharArray());
      bodyContent.getEnclosingWriter().write(page.getBody());
      bodyContent.clear();
    } catch(IOException ioe) {
      LOG.error("An error occurred when trying to parse and write the tag's body.", ioe);
    } catch(Exception e) {
      LOG.error(e, e);
    }

    return EVAL_PAGE;
  }
}
