/* Stand-in for the Torneno platform: a task as designed in a process model (here the quick tasks). */
package com.torneno.suiteapi.process;

public class TaskDesignProperties {

  public static final int SORT_BY_NAME = 1;

  private final Long _id;
  private final String _name;
  private final Long _processModelId;

  public TaskDesignProperties(Long id, String name, Long processModelId) {
    _id = id;
    _name = name;
    _processModelId = processModelId;
  }

  public Long getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  public Long getProcessModelId() {
    return _processModelId;
  }
}
