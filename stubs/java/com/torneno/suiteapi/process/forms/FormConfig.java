/* Stand-in for the Torneno platform: a process model's start form: its type (0 = none or dynamic) and dynamic form. */
package com.torneno.suiteapi.process.forms;

public class FormConfig {

  private final int _type;
  private final DynamicForm _dynamicForm;

  public FormConfig(int type, DynamicForm dynamicForm) {
    _type = type;
    _dynamicForm = dynamicForm;
  }

  public int getType() {
    return _type;
  }

  public DynamicForm getDynamicForm() {
    return _dynamicForm;
  }
}
