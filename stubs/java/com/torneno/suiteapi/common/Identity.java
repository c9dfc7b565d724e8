/* Stand-in for the Torneno platform: an object with an identity; its id may be null. */
package com.torneno.suiteapi.common;

public interface Identity {

  Long getId();
}
