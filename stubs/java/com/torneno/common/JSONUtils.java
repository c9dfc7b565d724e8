/* Stand-in for the Torneno platform: writes maps, collections, arrays, beans and plain values as JSON (org.json). */
package com.torneno.common;

import com.torneno.services.ServiceContext;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {

  public static String toJSON(Object value, ServiceContext sc) throws Exception {
    Object json = wrap(value);
    return json instanceof String ? JSONObject.quote((String) json) : json.toString();
  }

  private static Object wrap(Object o) throws Exception {
    if (o == null) {
      return JSONObject.NULL;
    }
    if (o instanceof Number || o instanceof Boolean) {
      return o;
    }
    if (o instanceof CharSequence || o instanceof Character || o instanceof Enum) {
      return o.toString();
    }
    if (o instanceof Object[]) {
      o = java.util.Arrays.asList((Object[]) o);
    }
    if (o instanceof Collection) {
      JSONArray a = new JSONArray();
      for (Iterator i = ((Collection) o).iterator(); i.hasNext();) {
        a.put(wrap(i.next()));
      }
      return a;
    }
    Map map = o instanceof Map ? (Map) o : PropertyUtils.describe(o);
    JSONObject j = new JSONObject();
    for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      if (!"class".equals(e.getKey())) {
        j.put(String.valueOf(e.getKey()), wrap(e.getValue()));
      }
    }
    return j;
  }
}
