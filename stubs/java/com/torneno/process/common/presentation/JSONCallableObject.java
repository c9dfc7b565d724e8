/* Stand-in for the Torneno platform: base of the objects a session offers to the browser over JSON-RPC. */
package com.torneno.process.common.presentation;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;

public class JSONCallableObject implements Serializable {

  private transient HttpSession _session;

  public JSONCallableObject(HttpSession session) {
    _session = session;
  }

  public HttpSession getSession() {
    return _session;
  }

  /** The context of the session's user. */
  public ServiceContext getServiceContext() {
    return WebServiceContextFactory.getServiceContext(_session);
  }
}
