/*
 * Holds a grid's name, keep-separate flag, column definitions and an ordered list of classes used
 * for sorting. getClassSortOrder turns that list into a cached class-to-position map, so every
 * class must be added before its first call.
 */
package com.torneno.asi.components.grid.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridDefinition implements Serializable {

    private String _name;
    private boolean _keepSeparate = false;
    private List _columns = new ArrayList();
    private List _classSortOrderList = new ArrayList();
    private Map _classSortOrder = null;

    public List getColumns()
    {
        return _columns;
    }
    public void setColumns(List definitions_)
    {
        _columns = definitions_;
    }
    public void addColumnDefinition(ColumnDefinition def_)
    {
        _columns.add(def_);
    }

    public String getName()
    {
        return _name;
    }


    public void setName(String name_)
    {
        _name = name_;
    }

    public boolean getKeepSeparate()
    {
        return _keepSeparate;
    }


    public void setKeepSeparate(boolean b_)
    {
        _keepSeparate = b_;
    }

    /**
     * Built once from the list: for [A, B, A] the later put wins, giving A=2 and B=1. An empty
     * list still caches an empty map, and later list changes are never reflected.
     */
    public Map getClassSortOrder() {

        if (_classSortOrder == null) {
            _classSortOrder = new HashMap();

            // We'll create a Map with our classes as the keys, and their index (sort order)
            // as the values.
            for (int i = 0; i < _classSortOrderList.size(); i++) {
                _classSortOrder.put(_classSortOrderList.get(i), new Integer(i));
            }
        }
        return _classSortOrder;
    }

    public List getClassSortOrderList() {
        return _classSortOrderList;
    }

    public void setClassSortOrderList(List classSortOrder_) {
        _classSortOrderList = classSortOrder_;
    }

    /**
     * Appends to the list, so call order sets each class's sort position; a map already built
     * ignores it.
     */
    public void setClassSortOrderElement(Class c_) {
       _classSortOrderList.add(c_);
    }

    public Class getClassSortOrderElement() {
        return null;
    }

}
