package com.torneno.asi.components.hierarchy;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.suite.SuiteConfiguration;
import com.torneno.suite.cfg.ConfigurationFactory;

import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

public abstract class NodeBuilder {
   
   protected String _name;
   protected Map _configParams;
   /**
    * The configured maximum result count is the default. init replaces it only when
    * "results-limit" parses as an int.
    */
   private int _resultsLimit = ConfigurationFactory.getConfiguration(SuiteConfiguration.class).getMaxResults();
   private static final String RESULTS_LIMIT = "results-limit";
   
   public void init(String name_, Map configParams_) {
      _name = name_;
      _configParams = configParams_;
      // A missing, non-numeric or non-string "results-limit" leaves the default in place. A null
      // config map is swallowed here too.
      try{
        _resultsLimit = Integer.parseInt((String)_configParams.get(RESULTS_LIMIT));
      } catch(Exception e) {
      }
   }
   
   /**
    * This builds the object that this node represents.
    *
    * @param key_ object's key to be used in the HierarchyId construction
    * @throws WebComponentException
    */
   public abstract Node buildCurrentNode( HttpServlet servlet_, HttpServletRequest request_, String key_) throws WebComponentException;
   
   /**
    * This method builds the children for a node.
    *
    * @param key_ node's key to build children for.
    * @return nodes that represent the children.
    * @throws WebComponentException
    */
   public abstract Node[] buildChildren( HttpServlet servlet_, HttpServletRequest request_, String key_) throws WebComponentException;
   
   public boolean getConfigParamBoolean(String key_) {
      return getConfigParamBoolean(key_, false);
   }
   
   /**
    * Only "true" and "false", in any case, are recognised. null or any other text yields default_.
    */
   public boolean getConfigParamBoolean(String key_, boolean default_) {
      String s = (String)_configParams.get(key_);
      if ("true".equalsIgnoreCase(s)) {
         return true;
      }
      if ("false".equalsIgnoreCase(s)) {
         return false;
      }
      return default_;
   }
   
   public String getConfigParamString(String key_) {
      return (String)_configParams.get(key_);
   }
   
   /**
    *  This will look up a comma separated string of values as a string array.
    * 
    * @param key_  The name of the key to retrieve
    * @return  The array of strings retrieved from the map.
    */
   public String[] getConfigParamStringArray(String key_) {
      
      String s = (String)_configParams.get(key_);
      
      // A null or empty value gives an empty array, never null.
      if (s == null || "".equals(s)) {
         return new String[0];
      } 

      // Values are not trimmed, and trailing empty entries are dropped. "a, b," gives "a" and "
      // b".
      return s.split(",");
   }

	/**
	 * @return the _resultsLimit
	 */
	public int getResultsLimit() {
		return _resultsLimit;
	}
}
