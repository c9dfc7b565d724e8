/* Stand-in for the Torneno platform: process models, their folders and events, read from platform-data.xml. */
package com.torneno.suiteapi.process;

import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.ResultList;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ProcessDesignService {

  /** The events of those persistent ids that exist. */
  public ResultList getEventsByPersistentId(String[] ids) {
    List<Event> events = new ArrayList<Event>();
    for (String id : ids) {
      Element event = PlatformData.find("event", "persistent-id", id);
      if (event != null) {
        events.add(new Event(event));
      }
    }
    return new ResultList(events.toArray());
  }

  public ProcessModel getProcessModelDetails(Long id) {
    return new ProcessModel(DataBean.element("process-model", id, null));
  }

  public ProcessModelFolder getFolder(Long id) {
    return new ProcessModelFolder(DataBean.element("process-model-folder", id, null));
  }
}
