/* Stand-in for the Torneno platform: gives services the user they act for. */
package com.torneno.security.auth;

public interface SecurityContextProvider {
}
