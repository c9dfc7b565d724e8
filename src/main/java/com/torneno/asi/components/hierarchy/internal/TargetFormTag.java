/*
 * Struts form tag that, just before the start element is rendered, fixes the action to the
 * hierarchy render path, defaults the target to fProcess and suffixes the bean name with the Tiles
 * instanceId, giving each hierarchy instance its own form bean name.
 */
package com.torneno.asi.components.hierarchy.internal;

import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.tiles.ComponentContext;

public class TargetFormTag extends FormTag    {   
  
    @Override
    protected String renderFormStartElement() 
    {
        super.action = "/components/hierarchy/render";
        if (super.target==null) {
          super.target = "fProcess";
        }
        ComponentContext context = ComponentContext.getContext(super.pageContext.getRequest());
        
            if (context!=null) {
                super.beanName += "_"+context.getAttribute("instanceId");
            }       
        

        return super.renderFormStartElement();
    }
}
