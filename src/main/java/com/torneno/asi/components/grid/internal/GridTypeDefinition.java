/*
 * Typed definition of a grid type: name, row type, message bundle location, columns, class sort
 * order, per-class Descriptors and DOM attributes grouped by element. The class list becomes a
 * cached class-to-position map on the first getClassSortOrder call, so classes must be added
 * before it. Descriptors are keyed by their own type and DOM attributes by lowercased element
 * name, and GridInstance reads the columns and the "tr" attributes from here.
 */
package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.common.DOMAttribute;
import com.torneno.asi.components.common.Descriptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridTypeDefinition implements Serializable {

    private String name;
    private boolean keepSeparate = false;
    private List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();
    private List<Class<?>> classSortOrderList = new ArrayList<Class<?>>();
    /**
     * Null until getClassSortOrder builds it; later list changes are not reflected.
     */
    private Map<Class<?>, Integer> classSortOrder = null;
    private Map<String, List<DOMAttribute>> domAttributes = new HashMap<String, List<DOMAttribute>>();
    private Map<Class<?>, Descriptor> descriptors = new HashMap<Class<?>, Descriptor>();
    private Class<?> type;
    private String bundleLocation;

    public String getBundleLocation() {
        return bundleLocation;
    }

    public void setBundleLocation(String bundleLocation_) {
        bundleLocation = bundleLocation_;
    }

    public List<ColumnDefinition> getColumns()
    {
        return columns;
    }

    public void setColumns(List<ColumnDefinition> definitions_)
    {
        columns = definitions_;
    }

    public void addColumnDefinition(ColumnDefinition def_)
    {
        columns.add(def_);
    }

    public String getName()
    {
        return name;
    }


    public void setName(String name_)
    {
        name = name_;
    }

    public boolean getKeepSeparate()
    {
        return keepSeparate;
    }


    public void setKeepSeparate(boolean b_)
    {
        keepSeparate = b_;
    }

    /**
     * For a list [A, B, A] the later put wins, giving A=2 and B=1; an empty list caches an empty
     * map.
     */
    public Map<Class<?>, Integer> getClassSortOrder() {

        if (classSortOrder == null) {
            classSortOrder = new HashMap<Class<?>, Integer>();

            // We'll create a Map with our classes as the keys, and their index (sort order)
            // as the values.
            for (int i = 0; i < classSortOrderList.size(); i++) {
                classSortOrder.put(classSortOrderList.get(i), new Integer(i));
            }
        }

        return classSortOrder;
    }

    public List<Class<?>> getClassSortOrderList() {
        return classSortOrderList;
    }

    public void setClassSortOrderList(List<Class<?>> classSortOrder_) {
        classSortOrderList = classSortOrder_;
    }

    public void setClassSortOrderElement(Class<?> c_) {
       classSortOrderList.add(c_);
    }

    public Class<?> getClassSortOrderElement() {
        return null;
    }

    public void addDescriptor(Descriptor descriptor) {
        // One descriptor per type; adding a second with the same type replaces the first.
        descriptors.put(descriptor.getType(), descriptor);
    }

    public Descriptor getDescriptor(Class<?> type_) {
        return descriptors.get(type_);
    }

    public void addDOMAttribute(DOMAttribute e_) {
        // Keys are lowercased so "TR" and "tr" share one list, kept in insertion order.
        List<DOMAttribute> l = domAttributes.get(e_.getElement().toLowerCase());
        if (l == null) {
            l = new ArrayList<DOMAttribute>();
            domAttributes.put(e_.getElement().toLowerCase(), l);
        }
        l.add(e_);
    }

    public List<DOMAttribute> getDOMAttributes(String element_) {
        // Lowercases the query to match; returns null, not an empty list, when nothing is
        // registered for the element.
        return domAttributes.get(element_.toLowerCase());
    }

    public Class<?> getType() {
        return type;
    }

    public void setType(Class<?> type_) {
        type = type_;
    }
}
