/* Stand-in for the Torneno platform: the UDDI business entities, read from platform-data.xml by uuid. */
package com.torneno.process.webservices;

import com.torneno.suiteapi.common.PlatformData;

import org.w3c.dom.Element;

public class UddiCache {

  private static final UddiCache INSTANCE = new UddiCache();

  public static UddiCache getInstance() {
    return INSTANCE;
  }

  /** The business of that uuid, or null. */
  public BusinessEntityMediator getBusiness(String uuid) {
    Element business = PlatformData.find("business", "uuid", uuid);
    return business == null ? null : new BusinessEntityMediator(business);
  }
}
