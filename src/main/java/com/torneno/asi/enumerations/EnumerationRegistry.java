/*
 * Registry of enumeration providers that also resolves definitions, with their items, for a given
 * service context.
 */
package com.torneno.asi.enumerations;

import com.torneno.asi.enumerations.internal.Enumeration;
import com.torneno.common.config.ConfigRegistry;
import com.torneno.services.ServiceContext;

import java.util.List;

public interface EnumerationRegistry extends ConfigRegistry<EnumerationProvider> {

    List<Enumeration> getEnumerations(ServiceContext ctx);
    Enumeration getEnumeration(ServiceContext ctx, String name);

}
