/* Stand-in for the Torneno platform: communities, content of type community in platform-data.xml. */
package com.torneno.suiteapi.collaboration;

import com.torneno.suiteapi.common.DataBean;

public class CommunityService {

  public Community getCommunity(Long id) {
    return new Community(DataBean.element("content", id, "community"));
  }
}
