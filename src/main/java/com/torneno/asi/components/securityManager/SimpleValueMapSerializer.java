/*
 * A JSON-RPC serializer converting between SimpleValueMap and JSONObject. Unmarshalling walks the
 * object's keys, keeping numbers, strings and booleans as they are, JSON null as null, arrays as
 * Integer[] or String[] through the owning serializer, and nested objects as nested
 * SimpleValueMaps by recursion; values of any other type are skipped. Marshalling hands each value
 * to the owning serializer and stores the result under the key's string form.
 */
package com.torneno.asi.components.securityManager;

import com.torneno.suiteapi.common.SimpleValueMap;
import com.metaparadigm.jsonrpc.AbstractSerializer;
import com.metaparadigm.jsonrpc.MarshallException;
import com.metaparadigm.jsonrpc.ObjectMatch;
import com.metaparadigm.jsonrpc.SerializerState;
import com.metaparadigm.jsonrpc.UnmarshallException;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleValueMapSerializer extends AbstractSerializer { 
    
  private static Class[] _serializableClasses = new Class[] { SimpleValueMap.class };
  private static Class[] _JSONClasses = new Class[] { JSONObject.class };
  
  public Class[] getSerializableClasses() { return _serializableClasses; }

  public Class[] getJSONClasses() { return _JSONClasses; }
    
  /**
   * Matches only the exact SimpleValueMap class; a subclass target gets NULL.
   */
  public ObjectMatch tryUnmarshall(SerializerState state_, Class clazz_, Object json_) throws UnmarshallException {
    if (clazz_.equals(SimpleValueMap.class)) {
      return ObjectMatch.OKAY;
    } else {
      return ObjectMatch.NULL;
    }
  } 

  public Object unmarshall(SerializerState state_, Class clazz_, Object json_) throws UnmarshallException {
    SimpleValueMap svm = new SimpleValueMap();
    JSONObject jsonObject = (JSONObject) json_;
    Iterator iKey = jsonObject.keys();

    while (iKey.hasNext()) {
      String key = (String) iKey.next();
      Object value = jsonObject.get(key);
      if (value instanceof Number || value instanceof String || value instanceof Boolean) {
        svm.put(key, value);
      } else if (value == JSONObject.NULL) {
        svm.put(key, null);
      } else if(value instanceof JSONArray) {
          JSONArray jArray = (JSONArray) value;
          Class clazz = null;
          // The element type comes from the first element alone: [1, 2] gives Integer[], ["x", 3]
          // gives String[], and an empty array or a first element such as 1.5 gives String[].
          if(jArray.length()>0) {
            Object firstValue = jArray.get(0);
            if(firstValue instanceof Integer) {
              clazz = Integer[].class;
            } else {
              clazz=String[].class;
            }
          } else {
            clazz=String[].class;
          }
          svm.put(key, ser.unmarshall(state_, clazz, value));
      } else if (value instanceof JSONObject) {
        // Recurses with the same target class, so nested objects become SimpleValueMaps.
        svm.put(key, unmarshall(state_, clazz_, value));
      } 
    }
    return svm;
  }

  public Object marshall(SerializerState state_, Object o_) throws MarshallException {
    JSONObject jsonObject = new JSONObject();
    SimpleValueMap svm = (SimpleValueMap) o_;
    Iterator iKey = svm.keySet().iterator();

    while (iKey.hasNext()) {
      Object key = iKey.next();
      Object value = svm.get(key);
      // Keys whose string forms are equal collapse into one entry, the later value winning.
      jsonObject.put(key.toString(), ser.marshall(state_, value));
    }
    return jsonObject;
  }
}
