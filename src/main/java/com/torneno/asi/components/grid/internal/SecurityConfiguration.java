/*
 * Holds the settings for one secured object type: its service methods as MethodBeans, plus a
 * rolemap class and an entry-bean class that are loaded when their names are set. Mapping entries
 * pair a no-argument accessor on the rolemap class with a mutator on the entry-bean class that
 * takes one boolean, both stored as reflected Method objects. The add methods are the targets that
 * SecurityConfig's Digester rules call as child elements end.
 */
package com.torneno.asi.components.grid.internal;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SecurityConfiguration implements Serializable
{
  private static final String LOG_NAME = SecurityConfiguration.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);
  private String _securedObjectType;
  private MethodBean _securityAccessor;
  private MethodBean _roleMutator;
  private MethodBean _inheritanceMutator;
  private String _rolemapClassName;
  private String _entryBeanClassName;
  /**
   * Null when the rolemap class name could not be loaded.
   */
  private Class _rolemapClass;
  private Class _entryBeanClass;
  private Map rolemapEntrybeanMapping = new HashMap();
  
  public String getSecuredObjectType()
  {
    return _securedObjectType;
  }
  public void setSecuredObjectType(String securedObjectType_)
  {
    _securedObjectType = securedObjectType_;
  }
  public MethodBean getSecurityAccessor()
  {
    return _securityAccessor;
  }
  public void setSecurityAccessor(MethodBean securityAccessor_)
  {
    _securityAccessor = securityAccessor_;
  }
  public MethodBean getRoleMutator()
  {
    return _roleMutator;
  }
  public void setRoleMutator(MethodBean roleMutator_)
  {
    _roleMutator = roleMutator_;
  }
  public MethodBean getInheritanceMutator()
  {
    return _inheritanceMutator;
  }
  public void setInheritanceMutator(MethodBean inheritanceMutator_)
  {
    _inheritanceMutator = inheritanceMutator_;
  }
  public Class getRolemapClass()
  {
    return _rolemapClass;
  }
  public String getRolemapClassName()
  {
    return _rolemapClassName;
  }
  public void setRolemapClassName(String rolemapClassName_)
  {
    
    try
    {
      _rolemapClassName = rolemapClassName_;
      // The name is kept even when loading fails, so getRolemapClassName can return a name whose
      // class is null.
      _rolemapClass = Class.forName(rolemapClassName_);
    }
    catch ( Exception ex )
    {
      LOG.error(ex,ex);
      _rolemapClass = null;
    }
  }
  public Class getEntryBeanClass()
  {
    return _entryBeanClass;
  }
  public String getEntryBeanClassName()
  {
    return _entryBeanClassName;
  }
  public void setEntryBeanClassName(String entryBeanClassName_)
  {
    try
    {
      _entryBeanClassName = entryBeanClassName_;
      _entryBeanClass = Class.forName(entryBeanClassName_);
    }
    catch ( Exception ex )
    {
      // Unlike the rolemap setter, this setter does not log the failure.
      _entryBeanClass = null;
    }
  }
  public void addSecurityAccessor(MethodBean mb_)
  {
    _securityAccessor = mb_;
  }
  public void addRoleMutator(MethodBean mb_)
  {
    _roleMutator = mb_;
  }
  public void addInheritanceMutator(MethodBean mb_)
  {
    _inheritanceMutator = mb_;    
  }
  public void addRolemapEntrybeanMapping(RolemapEntrybeanMapping rem_)
  {
    Method rma = null;
    Method ebm = null;
    try
    {
      // Null parameter types select a method with no parameters; if the rolemap class is null, the
      // resulting exception is logged like a missing method.
      rma = _rolemapClass.getMethod( rem_.getRolemapAccessor(), (Class[])null);
    }
    catch ( Exception ex )
    {
      LOG.error(ex,ex);

    }
    try
    {
      ebm = _entryBeanClass.getMethod( rem_.getEntrybeanMutator(), boolean.class);
    }
    catch ( Exception ex )
    {
      LOG.error(ex,ex);
    }
    // A pair is stored only when both methods resolve; a repeated accessor replaces its earlier
    // mutator.
    if (rma != null && ebm != null)
      rolemapEntrybeanMapping.put(rma,ebm);
  }
  
  public Map getRolemapEntrybeanMapping(){
    // Returns the live map itself, not a copy.
    return rolemapEntrybeanMapping;
  }
}
