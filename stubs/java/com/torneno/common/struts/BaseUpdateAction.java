/* Stand-in for the Torneno platform: the base of actions that change data. */
package com.torneno.common.struts;

public abstract class BaseUpdateAction extends BaseViewAction {
}
