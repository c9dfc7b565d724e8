/* Stand-in for the Torneno platform: a form built from elements. */
package com.torneno.suiteapi.process.forms;

public class DynamicForm {

  private final Object[] _elements;

  public DynamicForm(Object[] elements) {
    _elements = elements;
  }

  public Object[] getElements() {
    return _elements;
  }
}
