/*
 * Stand-in for the Torneno platform: gives each new session the JSON-RPC bridge that JSONRPCServlet uses, with the
 * objects the portal offers on it and a serializer that passes org.json arrays through as they are.
 */
package com.torneno.process.common.presentation;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.json.JSONArray;

import com.metaparadigm.jsonrpc.AbstractSerializer;
import com.metaparadigm.jsonrpc.JSONRPCBridge;
import com.metaparadigm.jsonrpc.ObjectMatch;
import com.metaparadigm.jsonrpc.SerializerState;
import com.torneno.asi.components.common.ClientComponentAccess;

public class JSONBridgeListener implements HttpSessionListener {

  public void sessionCreated(HttpSessionEvent event) {
    JSONRPCBridge bridge = new JSONRPCBridge();
    try {
      bridge.registerSerializer(new JSONArraySerializer());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    bridge.registerObject("clientComponentAccess", new ClientComponentAccess(event.getSession()));
    event.getSession().setAttribute("JSONRPCBridge", bridge);
  }

  public void sessionDestroyed(HttpSessionEvent event) {
  }

  static class JSONArraySerializer extends AbstractSerializer {
    private static final Class[] CLASSES = { JSONArray.class };

    public Class[] getSerializableClasses() {
      return CLASSES;
    }

    public Class[] getJSONClasses() {
      return CLASSES;
    }

    public ObjectMatch tryUnmarshall(SerializerState state, Class clazz, Object json) {
      return ObjectMatch.OKAY;
    }

    public Object unmarshall(SerializerState state, Class clazz, Object json) {
      return json;
    }

    public Object marshall(SerializerState state, Object o) {
      return o;
    }
  }
}
