/*
 * Resolves a browse object from its id and finds an object's parent.
 */
package com.torneno.asi.components.browse;

import com.torneno.services.ServiceContext;

public interface DropdownResolver
{
	public Object getParent(ServiceContext sc_, Object child_);
	public Object getObject(ServiceContext sc_, String id_);
}
