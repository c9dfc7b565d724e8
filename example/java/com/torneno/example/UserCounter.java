/*
 * Reports the user count as an Integer: the size of what PlatformData.elements returns for user,
 * recomputed on every call.
 */
package com.torneno.example;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.portal.NavigationCounter;

/** Example navigation counter: the number of users. */
public class UserCounter implements NavigationCounter {

  public Object getCount(ServiceContext sc) {
    return Integer.valueOf(PlatformData.elements("user").size());
  }
}
