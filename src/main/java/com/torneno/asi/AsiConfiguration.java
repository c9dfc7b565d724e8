package com.torneno.asi;

import com.torneno.asi.components.common.Decorators;
import com.torneno.common.config.AbstractConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AsiConfiguration extends AbstractConfiguration {
    
    /**
     * Keys are full property names, so getInputJspLocation can use one key for both the property
     * lookup and this fallback.
     */
    private final Map<String, String> defaultInputJspLocations = createDefaults();

    public AsiConfiguration() {
        super("resources.appian.asi.application");
    }

    /**
     * The number of rows to fetch by default for grid components.
     */
    public int getGridDefaultBatchSize() {
        return getInt("asi.components.grid.defaultBatchSize", 20);
    }
    
    /**
     * The location of input jsp's for a given tag, since user defined input types can overwrite default
     * 
     * @param name the name of the input type
     * @return the location JSP that processes this input type
     */
    public String getInputJspLocation(String name) {
        // A configured property wins over the built-in default, and names with neither give null.
        // For example, "password" with no property yields /components/form/text.jsp.
        String key = "asi.taglib.input.jsp." + name;
        String value = getString(key, null);
        if (value == null) {
            value = defaultInputJspLocations.get(key);
        }
        return value;
    }

    public Decorators.Decorator getDecoratorsDefault() {
        String def = getString("asi.common.decorators.default", Decorators.Decorator.BACKGROUND.getId());        
        //to make sure we don't return null, always use default
        Decorators.Decorator d = Decorators.Decorator.get(def);
        // An unknown id in the property also falls back to BACKGROUND, so callers never get null.
        if(d == null){
        	d = Decorators.Decorator.BACKGROUND;
        }
        return d;
	}

	public int getFormButtonMaxLength() {
		return getInt("asi.components.forms.buttonmaxlength", 30);
	}	
	
	public String getTargetsBackground() {		
		return getString("asi.common.targets.background", "fProcess");
	}
    
    private Map<String, String> createDefaults() {
        Map<String, String> defaults = new HashMap<String, String>(3);
        defaults.put("asi.taglib.input.jsp.password", "/components/form/text.jsp");
        defaults.put("asi.taglib.input.jsp.singlepicker3", "/components/form/picker3.jsp");
        return defaults;
    }
}
