package com.torneno.asi.components.grid;

import com.torneno.asi.components.grid.internal.GridTypeDefinition;
import com.torneno.services.ServiceContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

/**
 * Base class used for creating grids out of regular objects. This type of grid interface is able to work on a page-by
 * page basis, but the page data is specified by an array.
 * <p>
 * We need to make a distinction between "static grids" and "dynamic grids". Dynamic grids have their static fields
 * built upon request on the fly.
 * <p>
 * This type of grid must override the following methods:
 * <ul>
 * <li>getList: if the object retrieved is an array
 * <li>getPage: if the object retrieved is implemented from the ResultPage interface
 * <li>createGridType: in order to create dynamic fields of this object
 * </ul>
 * Note that you should only override <b>one</b> of the follwoing methods
 */
public abstract class DynamicGridType extends GridPlugin {

  /**
   * Method used to create static grid fields.
   * 
   * @param ctx
   * @param request
   * @param form
   * 
   * @return GridTypeDefinition
   */
  abstract public GridTypeDefinition createGridType(ServiceContext ctx, HttpServletRequest request, ActionForm form);
}
