/* Stand-in for the Torneno platform: an object that writes itself as XML. */
package com.torneno.suiteapi.common;

public interface XMLable {
}
