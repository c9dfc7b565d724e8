/* Stand-in for the Torneno platform: interfaces (UI containers), read from platform-data.xml. */
package com.torneno.uicontainer.service;

import com.torneno.suiteapi.common.DataBean;
import com.torneno.uicontainer.UiContainer;

public class UiContainerService {

  public Object get(Long id) {
    return new UiContainer(DataBean.element("ui-container", id, null));
  }
}
