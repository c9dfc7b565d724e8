package com.torneno.asi.components.grid;

import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;

public abstract class GridData extends GridPlugin {

  private Map _configParams = null;


  public Map getConfigParams() {
    return _configParams;
  }


  public void setConfigParams(Map configParams) {
    _configParams = configParams;
  }
  
  
  /**
   * Retrieves a config parameter that can be found in the plugin tag of a grid. Returns
   * null if not found.
   * 
   * @param param
   * @return
   */
  public String getConfigParamAsString(String param) {
    // _configParams must be set before any getter is called; it is not null-checked.
    Object configParam = _configParams.get(param);
    if (configParam == null) {
      return null;
    } else {
      return configParam.toString();
    }

  }

  /**
   * Retrieves a config parameter that can be found in the plugin tag of a grid. Returns
   * the default parameter if the config parameter is not found.
   * 
   * @param param
   * @param defaultVal
   * @return
   */
  public String getConfigParamAsString(String param, String defaultVal) {
    Object configParam = _configParams.get(param);
    // Unlike the one-argument form, a blank or whitespace-only value also counts as missing.
    if (configParam == null || configParam.toString().trim().equals("")) {
      return defaultVal;
    } else {
      return configParam.toString();
    }

  }
  
  public boolean getConfigParamAsBoolean(String param, boolean defaultVal) {
    // Values must be Strings; anything else fails the cast.
    String configParam = (String)_configParams.get(param);
    if (configParam != null) {
      // Matches true or false ignoring case; any other text returns the default.
      if (configParam.equalsIgnoreCase("true")) {
        return true;
      } else if (configParam.equalsIgnoreCase("false")) {
        return false;
      }
    }
    return defaultVal;
  }

  public Integer getConfigParamAsInteger(String param, Integer defaultVal) {
    String configParam = (String)_configParams.get(param);
    // "12" gives 12; missing or non-numeric text gives the default.
    if (configParam != null && NumberUtils.isNumber(configParam)) {
      return new Integer(configParam);
    }
    return defaultVal;
  }
  
  public Integer getConfigParamAsInteger(String param) {
    return getConfigParamAsInteger(param, null);
  }
}
