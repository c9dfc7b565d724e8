/*
 * Supplies the enumeration definitions that a registry adds and later removes.
 */
package com.torneno.asi.enumerations;

import com.torneno.asi.enumerations.internal.Enumeration;

import java.util.Collection;

public interface EnumerationProvider {

    public Collection<Enumeration> getEnumeration();
}
