/* Stand-in for the Torneno platform: JSON conversion through json-rpc, with the SimpleValueMap serializer registered. */
package com.torneno.process.common.presentation;

import java.text.ParseException;

import org.json.JSONObject;

import com.metaparadigm.jsonrpc.JSONSerializer;
import com.metaparadigm.jsonrpc.MarshallException;
import com.metaparadigm.jsonrpc.SerializerState;
import com.metaparadigm.jsonrpc.UnmarshallException;
import com.torneno.asi.components.securityManager.SimpleValueMapSerializer;
import com.torneno.services.ServiceContext;

public class JSONSerializerUtil {

  private static final JSONSerializer SERIALIZER = new JSONSerializer();

  static {
    try {
      SERIALIZER.registerDefaultSerializers();
      SERIALIZER.registerSerializer(new SimpleValueMapSerializer());
      SERIALIZER.setMarshallClassHints(false);
    } catch (Exception e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public static String marshall(Object o, ServiceContext sc) throws MarshallException {
    return SERIALIZER.toJSON(o);
  }

  /** Reads a JSON object text as an instance of that class. */
  public static Object unmarshall(String json, Class c, ServiceContext sc) throws ParseException, UnmarshallException {
    return SERIALIZER.unmarshall(new SerializerState(), c, new JSONObject(json));
  }
}
