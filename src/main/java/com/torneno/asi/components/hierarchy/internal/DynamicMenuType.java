/*
 * Groups the node types of one menu and finds the type for a name or a Java class. Types reach the
 * two lookup maps only through addMenuItem, while addItemType fills a separate ordered list, and
 * neither call touches the other's storage. Class lookups write into _itemsByClass as they go, so
 * that map gains an entry for each new class asked about.
 */
package com.torneno.asi.components.hierarchy.internal;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicMenuType
    implements Serializable
{

    public String _name;

    public List _itemTypes;

    public Map _itemsByTypeName;

    public Map _itemsByClass;

    public String _bundleName;

    public DynamicMenuType()
    {
        _itemTypes = new ArrayList();
        _itemsByTypeName = new HashMap();
        _itemsByClass = new HashMap();
        _bundleName = null;
    }

    public String getBundleName()
    {
        return _bundleName;
    }

    public void setBundleName(String bundleName_)
    {
        _bundleName = bundleName_;
    }

    public DynamicNodeType getMenuItem(String name_)
    {
        return (DynamicNodeType) _itemsByTypeName.get(name_);
    }

    /**
     * An exact class match is returned at once; otherwise the first registered class that is the
     * same as, a superclass of, or an interface of type_ is used. With several candidates, the
     * winner depends on HashMap iteration order. The result, even null, is then stored under
     * type_.
     */
    public DynamicNodeType getMenuItem(Class type_)
    {
        DynamicNodeType nodeType = (DynamicNodeType) _itemsByClass.get(type_);

        if (nodeType == null)
        {
            //Search for a type that this node implements
            Set entrySet = _itemsByClass.entrySet();
            for (Iterator iter = entrySet.iterator(); iter.hasNext() && nodeType == null;)
            {
                Map.Entry curr = (Map.Entry) iter.next();
                // if NodeType is either the same or is a superclass of type_
                // use it.
                if (((Class) curr.getKey()).isAssignableFrom(type_))
                {
                    nodeType = (DynamicNodeType) curr.getValue();
                }
            }
            // store the new mapping for later
            _itemsByClass.put(type_, nodeType);
        }

        return nodeType;
    }

    /**
     * Registers under both the type's class and its name, replacing any earlier entry with the
     * same key.
     */
    public void addMenuItem(DynamicNodeType type_)
    {
        _itemsByClass.put(type_.getType(), type_);
        _itemsByTypeName.put(type_.getName(), type_);
    }

    public List getItemTypes()
    {
        return _itemTypes;
    }

    public void addItemType(DynamicNodeType type_)
    {
        _itemTypes.add(type_);
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name_)
    {
        _name = name_;
    }

    public String toString()
    {
        return Objects.toStringHelper(this).add("name", getName()).toString();
    }
}
