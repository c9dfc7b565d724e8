/* Stand-in for the Torneno platform: sign-in is not rebuilt; every request acts as the data file's default user. */
package com.torneno.services;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.torneno.suiteapi.common.PlatformData;

public class WebServiceContextFactory {

  public static ServiceContext getServiceContext(HttpServletRequest request) {
    return PlatformData.getContext(PlatformData.getRoot().getAttribute("default-user"));
  }

  public static ServiceContext getServiceContext(HttpSession session) {
    return getServiceContext((HttpServletRequest) null);
  }
}
