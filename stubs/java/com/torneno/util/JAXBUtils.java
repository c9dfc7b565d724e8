/* Stand-in for the Torneno platform: JAXB unmarshalling. */
package com.torneno.util;

import java.io.InputStream;

import javax.xml.bind.JAXBContext;

public class JAXBUtils {

  public static Object unmarshal(InputStream in, Class c) throws Exception {
    return JAXBContext.newInstance(c).createUnmarshaller().unmarshal(in);
  }
}
