package com.torneno.asi.components.common;

import com.torneno.ap2.common.RelativeInternalURI;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Logger;

/**
 * These are server-side forwards to the redirect page, not HTTP redirects. The response must not
 * be committed yet, or the forward throws IllegalStateException.
 */
public class ResponseUtils
{
  private static final Logger LOG = Logger.getLogger(ResponseUtils.class);
  
  /**
   * Send a redirect to the specified path.
   * 
   * @throws IOException 
   * @throws ServletException 
   */
  public static void sendRedirect(final HttpServletRequest request,
          final HttpServletResponse response, final String path)
          throws ServletException, IOException {
    // The forward must be built first, since its constructor puts the redirect attributes on this
    // request.
    RedirectForward f = new RedirectForward(request, path);
    request.getRequestDispatcher(f.getPath()).forward(request, response);
  }

  /**
   * Send a redirect in the correct container base on the decorator.
   * 
   * @param request
   * @param response
   * @param url
   * @throws IOException 
   * @throws ServletException 
   */
  public static void sendRedirect(final HttpServletRequest request,
          final HttpServletResponse response, final RelativeInternalURI url)
          throws ServletException, IOException {
    RedirectForward f = new RedirectForward(request, url);
    request.getRequestDispatcher(f.getPath()).forward(request, response);
  }
  /**
   * Send a redirect using the specified RedirectForward.
   * 
   * @param request
   * @param response
   * @param redirectForward
   * @throws IOException 
   * @throws ServletException 
   */
  public static void sendRedirect(final HttpServletRequest request,
          final HttpServletResponse response, final RedirectForward redirectForward)
          throws ServletException, IOException {
    // The attributes sit on whichever request the forward was built with. They reach the page only
    // if that is this same request.
    request.getRequestDispatcher(redirectForward.getPath()).forward(request, response);
  }

  /**
   * 
   *  Allows non-Stuts classes to print to JSPWriter 
   *     Note:  This is a fall-back method.  If at all possible, the printing should be done 
   *            in the .jsp or a custom tag.  This method shouldn't be used in most cases
   *                  
   * @param servlet
   * @param request
   * @param response
   * @param content
   */
  public static void write(Servlet servlet, HttpServletRequest request, HttpServletResponse response, String content) {
      JspFactory _jspf = null;
      PageContext _pageContext = null;
      try {
        _jspf = JspFactory.getDefaultFactory();
        // No error page, with a session, an 8192-byte buffer and autoflush.
        _pageContext = _jspf.getPageContext(servlet, request, response, null, true, 8192, true);
        JspWriter jspw = _pageContext.getOut();
        jspw.write(content);
        jspw.flush();
      } catch (Exception e) {
        LOG.error(e.getMessage(), e);
      } finally {
          // Releases the context only when one was actually obtained.
          if (_jspf != null && _pageContext != null)
              _jspf.releasePageContext(_pageContext);
      }
  }

  
}
