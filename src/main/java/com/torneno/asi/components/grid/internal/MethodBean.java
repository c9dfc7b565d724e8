/*
 * Holds a service name and a method name read from one XML element by the Digester rules in
 * SecurityConfig; the class name has a setter, but those rules never set it.
 */
package com.torneno.asi.components.grid.internal;

import java.io.Serializable;

public class MethodBean implements Serializable
{
  private String _className;
  private String _methodName;
  private String _service;
  
  public String getClassName()
  {
    return _className;
  }
  public void setClassName(String className_)
  {
    _className = className_;
  }
  public String getMethodName()
  {
    return _methodName;
  }
  public void setMethodName(String methodName_)
  {
    _methodName = methodName_;
  }
  public String getService()
  {
    return _service;
  }
  public void setService(String service_)
  {
    _service = service_;
  }
}
