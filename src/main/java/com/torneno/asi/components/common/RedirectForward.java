package com.torneno.asi.components.common;

import com.torneno.ap2.PageFilter;
import com.torneno.ap2.common.RelativeInternalURI;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;

/**
 * Forward to the redirect page. The target URL, container and decorator are handed over as request
 * attributes.
 */
public class RedirectForward extends ActionForward
{
  private static final String PATH = "/portal/redirect.jsp";
  
  public enum Container {
    fProcess, top, fContent
  }
  private Container container = Container.fProcess;
  private Decorators.Decorator _decorator = Decorators.Decorator.BACKGROUND;
  private String _redirectUrl = null;
  
  /**
   * Init the fields and the forward path.
   * 
   * @param request
   */
  protected void init(HttpServletRequest request) {
    // Every constructor assigns the fields before calling this, because the values are copied into
    // the request here.
    setPath(PATH);
    request.setAttribute("container", container.toString());
    request.setAttribute("decorator", _decorator);
    request.setAttribute("redirectUrl", _redirectUrl);
    // Set the last page if needed
    if (container != Container.top) {
      // Splits the URL into path and query: "a?b=1" gives "a" and "b=1". A URL with more than one
      // '?' yields three tokens, so no last page is set.
      StringTokenizer t = new StringTokenizer(_redirectUrl, "?");
      if (t.countTokens() == 1) {
        PageFilter.forceSetLastPage(request, t.nextToken(), "");
      } else if (t.countTokens() == 2) {
        PageFilter.forceSetLastPage(request, t.nextToken(), t.nextToken());
      }
    }
    // The "decorator" attribute above keeps the target's decorator. The current request itself is
    // switched to none.
    Decorators.setDecorator(request, Decorators.Decorator.NONE);
  }

  /**
   * Creates a RedirectForward that redirects to the specified path
   * using target Container.fProcess.
   * 
   * @param request
   * @param path
   */
  public RedirectForward(HttpServletRequest request, String path) {
    _redirectUrl = path;
    init(request);
  }
  
  /**
   * Creates a RedirectForward that redirects to the specified path in a container relative
   * to the decorator.
   * 
   * @param request
   * @param url
   */
  public RedirectForward(HttpServletRequest request, RelativeInternalURI url) {
    url.addContextPath(false);
    // Direct to the container based on the decorator.
    if (url.getDecorator() != null) {
      _decorator = url.getDecorator();
      // The container is derived only when the URL names a decorator. Otherwise the defaults
      // fProcess and BACKGROUND stay.
      container = getDecoratorContainer(_decorator);
    }
    _redirectUrl = url.toString();
    init(request);
  }

  /**
   * Creates a RedirectForward to the specified path in the specified target Container.
   * 
   * @param request
   * @param url
   * @param targetContainer
   */
  public RedirectForward(HttpServletRequest request, RelativeInternalURI url, Container targetContainer) {
    url.addContextPath(false);
    _redirectUrl = url.toString();
    // Unlike the two-argument form, this takes the URL's decorator as is, even when it is null.
    _decorator = url.getDecorator();
    container = targetContainer;
    init(request);
  }
  
  public RedirectForward(HttpServletRequest request, 
          String path, Decorators.Decorator decorator, Container targetContainer) {
    _redirectUrl = path;
    container = targetContainer;
    _decorator = decorator;
    init(request);
  }
  
  /**
   * Matches the decorator's target name to a Container constant. An unknown name or a null target,
   * which makes valueOf throw, falls back to fContent.
   */
  private static Container getDecoratorContainer(Decorators.Decorator decorator) {
    String decoratorTarget = Decorators.getTarget(decorator);
    try {
      return Container.valueOf(decoratorTarget);
    } catch (IllegalArgumentException e) {
      return Container.fContent;
    } catch (NullPointerException e) {
      return Container.fContent;
    }
  }
}
