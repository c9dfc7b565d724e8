/* Stand-in for the Torneno platform: a UDDI business entity, read from platform-data.xml. */
package com.torneno.process.webservices;

import com.torneno.suiteapi.common.DataBean;

import org.w3c.dom.Element;

public class BusinessEntityMediator extends DataBean {

  public BusinessEntityMediator(Element element) {
    super(element);
  }
}
