/* Stand-in for the Torneno platform: datatype helpers (qualified names, JSON for the browser). */
package com.torneno.type.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.type.Datatype;

public class DatatypeUtils {

  /** {namespace}name */
  public static String getDatatypeQNameAsString(Datatype type) {
    return type.getQualifiedName().toString();
  }

  /** One {id, name, namespace, typeof, fields: [{name, type}]} per type; null entries (unknown types) are left out. */
  public static List convertDatatypesToJSONObjectList(Datatype[] types, Locale locale, ServiceContext sc) {
    List<JSONObject> list = new ArrayList<JSONObject>();
    for (int i = 0; i < types.length; i++) {
      if (types[i] == null) {
        continue;
      }
      JSONObject o = new JSONObject();
      o.put("id", types[i].getId());
      o.put("name", types[i].getQualifiedName().getLocalPart());
      o.put("namespace", types[i].getQualifiedName().getNamespaceURI());
      o.putOpt("typeof", types[i].getTypeof());
      JSONArray fields = new JSONArray();
      for (Map.Entry<String, Long> f : types[i].getFields().entrySet()) {
        fields.put(new JSONObject().put("name", f.getKey()).put("type", f.getValue()));
      }
      o.put("fields", fields);
      list.add(o);
    }
    return list;
  }
}
