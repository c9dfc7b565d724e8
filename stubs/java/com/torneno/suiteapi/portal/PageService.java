/* Stand-in for the Torneno platform: portal pages, read from platform-data.xml. */
package com.torneno.suiteapi.portal;

import com.torneno.suiteapi.common.DataBean;

public class PageService {

  public Page getPage(Long id) {
    return new Page(DataBean.element("page", id, null));
  }
}
