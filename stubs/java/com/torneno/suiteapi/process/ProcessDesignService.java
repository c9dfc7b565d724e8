/*
 * Stand-in for the Torneno platform: process models, their folders and events, read from platform-data.xml:
 * <process-model id name description form-type parent> with <form-element> children, <quick-task id name model>,
 * <process-model-folder id name description> and <event persistent-id name description>.
 */
package com.torneno.suiteapi.process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.suiteapi.common.Constants;
import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.ResultPage;
import com.torneno.suiteapi.common.exceptions.InvalidProcessModelException;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;
import com.torneno.suiteapi.process.forms.DynamicForm;
import com.torneno.suiteapi.process.forms.FormConfig;

public class ProcessDesignService {

  public FormConfig getFormConfig(Long pmId) throws InvalidProcessModelException, PrivilegeException {
    Element pm = PlatformData.find("process-model", "id", String.valueOf(pmId));
    if (pm == null) {
      throw new InvalidProcessModelException("No process model has the id " + pmId);
    }
    NodeList nl = pm.getElementsByTagName("form-element");
    Object[] elements = new Object[nl.getLength()];
    for (int i = 0; i < elements.length; i++) {
      elements[i] = ((Element) nl.item(i)).getAttribute("name");
    }
    return new FormConfig(Integer.parseInt(pm.getAttribute("form-type")), new DynamicForm(elements));
  }

  /**
   * The quick tasks of the model (and of the models below it, through their parent attribute, when asked for), sorted by
   * name, from start on, batchSize of them (-1 = all).
   */
  public ResultPage getLingeringTasksForProcessModel(Long pmId, Boolean includeSubProcesses, int start, int batchSize,
      int sortBy, int sortOrder) {
    Set<String> models = new HashSet<String>();
    models.add(String.valueOf(pmId));
    for (int size = 0; Boolean.TRUE.equals(includeSubProcesses) && size != models.size();) {
      size = models.size();
      for (Element pm : PlatformData.elements("process-model")) {
        if (models.contains(pm.getAttribute("parent"))) {
          models.add(pm.getAttribute("id"));
        }
      }
    }
    List<TaskDesignProperties> tasks = new ArrayList<TaskDesignProperties>();
    for (Element t : PlatformData.elements("quick-task")) {
      if (models.contains(t.getAttribute("model"))) {
        tasks.add(new TaskDesignProperties(Long.valueOf(t.getAttribute("id")), t.getAttribute("name"),
            Long.valueOf(t.getAttribute("model"))));
      }
    }
    Comparator<TaskDesignProperties> byName = Comparator.comparing(TaskDesignProperties::getName);
    Collections.sort(tasks, sortOrder == Constants.SORT_ORDER_ASCENDING ? byName : byName.reversed());
    int end = batchSize < 0 ? tasks.size() : Math.min(tasks.size(), start + batchSize);
    ResultPage page = new ResultPage();
    page.setResults(tasks.subList(Math.min(start, end), end).toArray(new TaskDesignProperties[0]));
    return page;
  }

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
