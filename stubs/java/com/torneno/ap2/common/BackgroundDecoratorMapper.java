/* Stand-in for the Torneno platform: its SiteMesh glue, choosing the background decorator from what Decorators records. */
package com.torneno.ap2.common;

import javax.servlet.http.HttpServletRequest;

import com.opensymphony.module.sitemesh.Decorator;
import com.opensymphony.module.sitemesh.Page;
import com.opensymphony.module.sitemesh.mapper.AbstractDecoratorMapper;
import com.torneno.asi.components.common.Decorators;

/**
 * Chooses the "background" decorator for a response that names, through
 * Decorators, the page element its HTML replaces (or says it replaces none),
 * once the action has finished writing it.
 */
public class BackgroundDecoratorMapper extends AbstractDecoratorMapper {

  public Decorator getDecorator(HttpServletRequest request_, Page page_) {
    Object decorator = request_.getAttribute(Decorators.DECORATOR_ATTRIBUTE);
    if (decorator == Decorators.Decorator.BACKGROUND || (decorator == null
        && (request_.getAttribute(Decorators.BACKGROUND_TARGET_ATTRIBUTE) != null
            || request_.getAttribute(Decorators.REPLACE_CONTENTS_ATTRIBUTE) != null))) {
      return getNamedDecorator(request_, Decorators.Decorator.BACKGROUND.getId());
    }
    return super.getDecorator(request_, page_);
  }
}
