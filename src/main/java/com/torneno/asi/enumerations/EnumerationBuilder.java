package com.torneno.asi.enumerations;

import com.torneno.asi.taglib.InputItem;
import com.torneno.services.ServiceContext;

/**
 * Classes that implement this interface can be used to dynamically construct
 * InputItem objects.  The implementing class must declare a default constructor.
 */
public interface EnumerationBuilder {

    /**
     * Called on a new instance for every lookup of the enumeration; returning null leaves the
     * enumeration without items.
     */
    public InputItem[] getItems(ServiceContext sc);

}
