/*
 * Renders one image tag per input object showing whether it is published. The token's value names
 * a Boolean attribute, read through ExpressionTokens, which picks the published or unpublished
 * icon and alt text from the app-link bundle. Any failure is logged and rethrown as
 * WebComponentException with the cause's message.
 */
package com.torneno.asi.components.display;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.i18n.LocaleUtils;
import com.torneno.util.BundleUtils;

import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ApplicationIconTokens extends TokenDisplay
{
  private static final String TEXT_BUNDLE = "text.jsp.applications.grid.appLink";
  private static Logger LOG = Logger.getLogger(ApplicationIconTokens.class);

  @Override
  public StringBuffer[] printResult(DisplayConfig config, HttpServletRequest request, HttpServletResponse response,
    Object[] objects, Token token, ResourceBundle resourceBundle, boolean style) throws WebComponentException
  {
    ResourceBundle bundle = BundleUtils.getBundle(TEXT_BUNDLE, LocaleUtils.getCurrentLocale(request));

    try
    {

      StringBuffer[] buff = new StringBuffer[objects.length];

      for (int i = 0; i < objects.length; i++)
      {
        // The attribute must be a non-null Boolean; null or another type throws and discards the
        // whole batch, not just this entry.
        boolean isPublished = ((Boolean) ExpressionTokens.getAttribute(objects[i], token.getValue(), resourceBundle))
            .booleanValue();
        StringBuffer img = new StringBuffer();
        String src = isPublished ? "/applications/img/publishedApp.gif" : "/applications/img/unpublishedApp.gif";
        String alt = isPublished ? BundleUtils.getText(bundle, "Published") : BundleUtils.getText(bundle, "Unpublished"); 
        // The icon path is prefixed with the context path, so context "/app" gives
        // "/app/applications/img/publishedApp.gif".
        img.append("<img src=\"").append(request.getContextPath()).append(src);
        img.append("\" alt=\"").append(alt).append("\" border=\"no\" >");
        buff[i] = img;
      }

      return buff;

    }
    catch (Exception e)
    {
      LOG.error(e.getMessage(), e);
      throw new WebComponentException(e.getMessage());
    }
  }
}
