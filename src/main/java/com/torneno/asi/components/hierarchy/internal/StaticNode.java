/*
 * Plain data holder for a static tree node, with an id, display name, link href and target, plus a
 * list of children that addChild fills with strings.
 */
package com.torneno.asi.components.hierarchy.internal;

import java.util.ArrayList;
import java.util.List;

public class StaticNode {
    String _nodeId = null;
    String _name = null;
    String _href = null;
    String _target = null;
    /**
     * getChildren returns this list itself, so changes made by callers show in the node;
     * setChildren replaces the list wholesale.
     */
    List _children = new ArrayList();
    
	public void addChild(String child_)    {
        _children.add(child_); 
    }

	public List getChildren()    {
        return _children; 
    }

	public String getHref()    {
        return _href; 
    }

	public String getName()    {
        return _name; 
    }

	public String getNodeId()    {
        return _nodeId; 
    }

	public String getTarget()    {
        return _target; 
    }

	public void setChildren( List children_ )    {
        _children = children_; 
    }

	public void setHref( String href_ )    {
        _href = href_;
    }

	public void setName( String name_ )    {
        _name = name_; 
    }

	public void setNodeId( String nodeId_ )    {
        _nodeId = nodeId_; 
    }

	public void setTarget( String target_ )    {
        _target = target_; 
    }
}
