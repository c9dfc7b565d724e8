/* Stand-in for the Torneno platform: a portal Portlet (only its type is looked at here). */
package com.torneno.suiteapi.portal;

public class Portlet {
}
