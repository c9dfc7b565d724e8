package com.torneno.asi.components.grid.internal;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a grid data entry's name, type and a map of configuration parameters. Parameters arrive as
 * separate name and value calls and are paired up internally.
 */
public class GridDataDefinition implements Serializable {

    private String _name;
    private Class _type;
    private Map _configParams = new HashMap();

    //internal data
    private String _configName;
    private String _configValue;

    public Class getType()
    {
        return _type;
    }

    public void setType(Class type_)
    {
        _type = type_;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name_)
    {
        // The first non-null name wins, and later calls are ignored.
        if (_name == null)
        {
            _name = name_;
        }
    }

    public Map getConfigParams()
    {
        return _configParams;
    }

    public void setConfigParams(Map builderConfigParams_)
    {
        _configParams = builderConfigParams_;
    }

    public void setConfigName(String configName_)
    {
        // Preconditions: configName_ not null, configValue_ IS null, configName/configValue not in _configParams
        // Postconditions: configName_ AND configValue_ added to map and reset.
        // This little tidbit is important because we want to allow for
        // tags to fill in their parameters like <param name="foo" value="buzz" />
        // OR like <param name="foo"><value>buzz</value></param>
        // and we don't really care about order
        _configName = configName_;
        // Whichever of name or value arrives second completes the pair, so either order works.
        addConfigParam();
    }

    public void setConfigValue(String configValue_)
    {
        // Preconditions: configName_ IS null, configValue_ not null, configName/configValue not in _configParams
        // Postconditions: configName_ AND  configValue_ added to map, and reset.
        _configValue = configValue_;
        addConfigParam();
    }

    private void addConfigParam()
    {
        // A pair is stored only when both halves are present. If a second name arrives before any
        // value, it replaces the pending one.
        if (_configValue != null && _configName != null)
        {
            // A repeated parameter name replaces the earlier value. Both halves are then cleared
            // so the next pair starts empty.
            _configParams.put(_configName, _configValue);
            _configValue = null;
            _configName  = null;
        }
    }

}
