/*
 * Grid data source that returns rows one page at a time, given sort settings, a start index and a
 * batch size. The public method casts the services context to the asl3 context and forwards all
 * arguments unchanged to the overload a subclass overrides.
 */
package com.torneno.asi.components.grid;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ResultPage;

import org.apache.struts.action.ActionForm;

public abstract class GridPageData extends GridData {

	public ResultPage getPage(ServiceContext ctx, ActionForm actionForm, ColumnSortAttribute sortAttr,
	        boolean reverseSort, int startIndex, int batchSize) throws WebComponentException {
		return getPage((com.torneno.asl3.servicefw.connect.ServiceContext) ctx, actionForm, sortAttr, reverseSort,
		        startIndex, batchSize);
	}
	public ResultPage getPage(com.torneno.asl3.servicefw.connect.ServiceContext ctx, ActionForm actionForm,
	        ColumnSortAttribute sortAttr, boolean reverseSort, int startIndex, int batchSize)
		throws WebComponentException {
		// Reached only when a subclass overrides neither getPage overload.
		throw new AbstractMethodError("GridPageData.getPage not implemented");
	}
}
