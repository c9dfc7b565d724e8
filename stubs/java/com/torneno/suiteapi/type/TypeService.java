/* Stand-in for the Torneno platform: the datatypes of platform-data.xml (<datatype id name namespace list-of>). */
package com.torneno.suiteapi.type;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;
import com.torneno.util.DOMUtils;

public class TypeService {

  public Datatype getType(Long id) {
    Element e = PlatformData.find("datatype", "id", String.valueOf(id));
    if (e == null) {
      throw new IllegalArgumentException("unknown datatype " + id);
    }
    return toDatatype(e);
  }

  /** One entry per name, in order; null where no type has that name. */
  public Datatype[] getTypeByQualifiedNames(QName[] names) {
    Datatype[] result = new Datatype[names.length];
    for (Element e : PlatformData.elements("datatype")) {
      for (int i = 0; i < names.length; i++) {
        if (names[i].equals(new QName(e.getAttribute("namespace"), e.getAttribute("name")))) {
          result[i] = toDatatype(e);
        }
      }
    }
    return result;
  }

  private static Datatype toDatatype(Element e) {
    Map<String, String> names = new HashMap<String, String>();
    for (org.w3c.dom.Node n : DOMUtils.getAllChildrenByName(e, "label")) {
      names.put(((Element) n).getAttribute("lang"), n.getTextContent());
    }
    String listOf = e.getAttribute("list-of");
    QName name = new QName(e.getAttribute("namespace"), e.getAttribute("name"));
    return new Datatype(Long.valueOf(e.getAttribute("id")), name, listOf.length() == 0 ? null : Long.valueOf(listOf),
        names);
  }
}
