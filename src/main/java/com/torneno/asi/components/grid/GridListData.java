/*
 * Grid data source that returns its rows as an array, plus an optional parent object. Each public
 * method casts the services context to the asl3 context and forwards to the overload a subclass
 * overrides. The cast throws a ClassCastException for any other context type.
 */
package com.torneno.asi.components.grid;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.services.ServiceContext;

import org.apache.struts.action.ActionForm;

public abstract class GridListData extends GridData {
	public Object[] getList(ServiceContext ctx, ActionForm actionForm) throws WebComponentException {
		return getList((com.torneno.asl3.servicefw.connect.ServiceContext) ctx, actionForm);
	}
	public Object[] getList(com.torneno.asl3.servicefw.connect.ServiceContext ctx, ActionForm actionForm)
		throws WebComponentException {
		// Reached only when a subclass overrides neither getList overload.
		throw new AbstractMethodError("GridListData.getList not implemented");
	}
	
	public Object getParent(ServiceContext ctx, ActionForm actionForm) throws WebComponentException {
		return getParent((com.torneno.asl3.servicefw.connect.ServiceContext) ctx, actionForm);
	}
	public Object getParent(com.torneno.asl3.servicefw.connect.ServiceContext ctx, ActionForm actionForm)
		throws WebComponentException {
		// Grids with no parent object can leave this default in place.
		return null;
	}

}
