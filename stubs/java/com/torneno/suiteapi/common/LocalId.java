/* Stand-in for the Torneno platform: an object known by a local id. */
package com.torneno.suiteapi.common;

public interface LocalId {

  Long getId();
}
