/*
 * Reads an XML security configuration with Commons Digester and keeps one SecurityConfiguration
 * per secured object type, so callers can look it up by that type. parse builds a fresh Digester
 * on each call, so repeated calls add to the same map, and a later entry with the same type
 * replaces the earlier one. Each security-config element becomes a SecurityConfiguration. Its
 * child elements fill MethodBean and RolemapEntrybeanMapping objects, which go to that
 * configuration through its add methods. The finished configuration is then handed to this object.
 */
package com.torneno.asi.components.grid.internal;

import com.torneno.common.config.ConfigObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;

public class SecurityConfig extends ConfigObject
{
  private static final String LOG_NAME = SecurityConfig.class.getName ();
  private static final Logger LOG =
      Logger.getLogger (SecurityConfig.LOG_NAME);
  private Digester _digester = null;  
  /**
   * Keyed by secured object type.
   */
  private Map _securityConfigurations;


  public SecurityConfig () {
    _securityConfigurations = new HashMap();
  }
  
  public void parse(InputStream resource_) throws Exception
  {
    initDigester();
    _digester.parse(resource_);
  }  
  
  private void initDigester()
  {
    try
    { 

      _digester = new Digester ();
      _digester.setClassLoader(getClass().getClassLoader());
      _digester.setValidating (false);  // DTD validation is turned off
      // external entities and DTDs are not loaded
      try
      {
        // If the parser rejects one feature, the features after it are not set; the warning is
        // logged and setup carries on.
        _digester.setFeature ("http://xml.org/sax/features/external-general-entities", false);
        _digester.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
        _digester.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch (Exception e)
      {
        LOG.warn (e.getMessage (), e);
      }
      // Pushing this object first makes it the parent of every top-level SecurityConfiguration, so
      // the last SetNext rule calls addSecurityConfiguration here.
      _digester.push(this);
      _digester.addObjectCreate ("security-configs/security-config", SecurityConfiguration.class);
      _digester.addBeanPropertySetter ("security-configs/security-config/secured-object-type", "securedObjectType");
      _digester.addObjectCreate ("security-configs/security-config/security-accessor", MethodBean.class);
      // Copies the service attribute to service and the method attribute to methodName.
      _digester.addSetProperties ("security-configs/security-config/security-accessor", "service", "service");
      _digester.addSetProperties ("security-configs/security-config/security-accessor", "method", "methodName");
      _digester.addSetNext ("security-configs/security-config/security-accessor", "addSecurityAccessor");
      _digester.addObjectCreate ("security-configs/security-config/role-mutator", MethodBean.class);
      _digester.addSetProperties ("security-configs/security-config/role-mutator", "service", "service");
      _digester.addSetProperties ("security-configs/security-config/role-mutator", "method", "methodName");
      _digester.addSetNext ("security-configs/security-config/role-mutator", "addRoleMutator");
      _digester.addObjectCreate ("security-configs/security-config/inheritance-mutator", MethodBean.class);  
      _digester.addSetProperties ("security-configs/security-config/inheritance-mutator", "service", "service");
      _digester.addSetProperties ("security-configs/security-config/inheritance-mutator", "method", "methodName");
      _digester.addSetNext ("security-configs/security-config/inheritance-mutator", "addInheritanceMutator");
      // Setting rolemapClassName and entryBeanClassName loads those classes, and each mapping
      // element resolves its methods against them as soon as it ends. In the XML, the rolemap and
      // entrybean elements must therefore come before the mappings.
      _digester.addBeanPropertySetter ("security-configs/security-config/rolemap", "rolemapClassName");
      _digester.addBeanPropertySetter ("security-configs/security-config/entrybean", "entryBeanClassName");
      _digester.addObjectCreate("security-configs/security-config/rolemap-entrybean-mappings/mapping", RolemapEntrybeanMapping.class);
      _digester.addSetProperties ("security-configs/security-config/rolemap-entrybean-mappings/mapping", "rolemap-accessor", "rolemapAccessor");
      _digester.addSetProperties ("security-configs/security-config/rolemap-entrybean-mappings/mapping", "entrybean-mutator", "entrybeanMutator");
      _digester.addSetNext ("security-configs/security-config/rolemap-entrybean-mappings/mapping", "addRolemapEntrybeanMapping");      
      // Fires when a security-config element ends, after its children have set the secured object
      // type that serves as the map key.
      _digester.addSetNext ("security-configs/security-config", "addSecurityConfiguration");      
    }
    catch (Exception e)
    {
      LOG.error (e.getMessage (), e);
    }
  }

  public SecurityConfiguration getSecurityConfiguration(String objectType_)
  {
    // Returns null for a type that was never configured.
    return (SecurityConfiguration) _securityConfigurations.get(objectType_);
  }
  
  public void addSecurityConfiguration(SecurityConfiguration secCon_)
  {
    _securityConfigurations.put(secCon_.getSecuredObjectType(),secCon_);
  }
  
  public void addSecurityAccessor(SecurityConfiguration secCon_)
  {
    _securityConfigurations.put(secCon_.getSecuredObjectType(),secCon_);
  }
}
