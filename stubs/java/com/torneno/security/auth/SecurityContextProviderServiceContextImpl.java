/* Stand-in for the Torneno platform: the security context of a service context's user. */
package com.torneno.security.auth;

import com.torneno.services.ServiceContext;

public class SecurityContextProviderServiceContextImpl implements SecurityContextProvider {

  public SecurityContextProviderServiceContextImpl(ServiceContext serviceContext) {
  }
}
