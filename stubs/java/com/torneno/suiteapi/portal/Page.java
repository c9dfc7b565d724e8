/* Stand-in for the Torneno platform: a portal Page (only its type is looked at here). */
package com.torneno.suiteapi.portal;

public class Page {
}
