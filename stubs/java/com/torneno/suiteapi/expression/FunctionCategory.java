/* Stand-in for the Torneno platform: one category of the expression editor's functions, localized. */
package com.torneno.suiteapi.expression;

public class FunctionCategory {

  public static class Function {
    private final String _name;
    private final String _description;

    public Function(String name, String description) {
      _name = name;
      _description = description;
    }

    public String getName() {
      return _name;
    }

    public String getDescription() {
      return _description;
    }
  }

  private final String _name;
  private final Function[] _functions;

  public FunctionCategory(String name, Function[] functions) {
    _name = name;
    _functions = functions;
  }

  public String getName() {
    return _name;
  }

  public Function[] getFunctions() {
    return _functions;
  }
}
