/*
 * Stand-in for the Torneno platform: the data types, read from platform-data.xml as
 * <datatype id name namespace list-of> with <field name type> and <label lang> children.
 */
package com.torneno.suiteapi.type;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.type.exceptions.InvalidTypeException;

public class TypeService {

  public Datatype getType(Long id) throws InvalidTypeException {
    Element e = PlatformData.find("datatype", "id", String.valueOf(id));
    if (e == null) {
      throw new InvalidTypeException("No data type has the id " + id);
    }
    return datatype(e);
  }

  /** The types, each followed by the types it refers to (list element and field types, in turn), each type once. */
  public List getReferencedTypes(Long[] ids) throws InvalidTypeException {
    List<Datatype> found = new ArrayList<Datatype>();
    List<Long> seen = new ArrayList<Long>();
    for (int i = 0; i < ids.length; i++) {
      refer(ids[i], found, seen);
    }
    return found;
  }

  /** Aligned with the names; null for an unknown name. */
  public Datatype[] getTypeByQualifiedNames(QName[] names) {
    Datatype[] types = new Datatype[names.length];
    for (Element e : PlatformData.elements("datatype")) {
      for (int i = 0; i < names.length; i++) {
        if (new QName(e.getAttribute("namespace"), e.getAttribute("name")).equals(names[i])) {
          types[i] = datatype(e);
        }
      }
    }
    return types;
  }

  private void refer(Long id, List<Datatype> found, List<Long> seen) throws InvalidTypeException {
    if (id == null || seen.contains(id)) {
      return;
    }
    seen.add(id);
    Datatype type = getType(id);
    found.add(type);
    refer(type.getTypeof(), found, seen);
    for (Long field : type.getFields().values()) {
      refer(field, found, seen);
    }
  }

  private static Datatype datatype(Element e) {
    Map<String, Long> fields = new LinkedHashMap<String, Long>();
    NodeList nl = e.getElementsByTagName("field");
    for (int i = 0; i < nl.getLength(); i++) {
      Element f = (Element) nl.item(i);
      fields.put(f.getAttribute("name"), Long.valueOf(f.getAttribute("type")));
    }
    Map<String, String> names = new HashMap<String, String>();
    NodeList labels = e.getElementsByTagName("label");
    for (int i = 0; i < labels.getLength(); i++) {
      names.put(((Element) labels.item(i)).getAttribute("lang"), labels.item(i).getTextContent());
    }
    String listOf = e.getAttribute("list-of");
    return new Datatype(Long.valueOf(e.getAttribute("id")), new QName(e.getAttribute("namespace"), e.getAttribute("name")),
        listOf.length() == 0 ? null : Long.valueOf(listOf), fields, names);
  }
}
