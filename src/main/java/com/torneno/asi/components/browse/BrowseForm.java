/*
 * Struts form that carries a browse id, a template name and a map of browse parameters. The map is
 * filled by parsing a URL-encoded "key=value&key=value" string and is then read and written
 * through typed accessors for fixed keys such as rootNodeId, rootNodeType, rootNavigationItem,
 * restricted and useParent. The populateFromDefault methods add template defaults only where no
 * value is set yet. getBundleLocation looks up the configured template by the current template
 * name.
 */
package com.torneno.asi.components.browse;

import com.torneno.asi.util.KeyValuePair;
import com.torneno.common.config.ConfigObjectRepository;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;

public class BrowseForm					extends ActionForm
{
	private static final Logger LOG = Logger.getLogger(BrowseForm.class.getName());
	
	private String _browseId;
	private String _templateName;
	
	/**
	 * Any exception during the lookup, including a null template making the last call fail, is
	 * logged and turned into an empty string, so callers never receive null here.
	 */
	public String getBundleLocation()
	{
		try
		{
			BrowseConfig browseConfig = (BrowseConfig) ConfigObjectRepository.getConfigObject(BrowseConfig.class);
			BrowseConfig.BrowseTemplate b = browseConfig.getBrowseTemplate(_templateName);
			return b.getBundleLocation();
		}
		catch (Exception e)
		{
			LOG.error(e, e);
		}
		return "";
	}
	
	/**
	 * Holds every parameter that the typed getters and setters below read and write, keyed by
	 * decoded name with String values.
	 */
	private Map _browseParametersMap = new HashMap();
	
	/**
	 * Example: "a=b%3Dc&x=1=2&flag" gives {a:"b=c", x:"1=2", flag:""}. The limit of 2 keeps any
	 * later '=' inside the value, and a pair with no '=' gets an empty value. Clearing first means
	 * nothing from an earlier call survives. An empty input string splits to one empty pair, which
	 * stores an empty key with an empty value.
	 */
	public void setBrowseParameters(String browseParameters_)
	{
		_browseParametersMap.clear();
		
		String [] pairs = browseParameters_.split("&");
		try
		{
			for(int i = 0; i < pairs.length; i++)
			{
				String [] kv = pairs[i].split("=", 2);
				String key = URLDecoder.decode(kv[0],"UTF-8");   
				if (kv.length == 2)
				{				
					String value = URLDecoder.decode(kv[1],"UTF-8");
					_browseParametersMap.put(key, value);
				}
				else if(kv.length==1)
					_browseParametersMap.put(key, "");
			}
		}
		catch(UnsupportedEncodingException e)	{
		}
	}
	public String getBrowseParameters(){ return null;}

	public Map getBrowseParametersMap()
	{
		return _browseParametersMap;
	}

	public String getBrowseParameter(String key_)
	{
		return (String) _browseParametersMap.get(key_);
	}


	/**
	 * An empty stored value is reported as null, so callers only need a null test.
	 */
	public String getRootNavigationItem()
	{
		String s = (String) _browseParametersMap.get("rootNavigationItem");
		if("".equals(s)) return null;
		return s;
	}
	public void setRootNavigationItem(String s_)
	{
		_browseParametersMap.put("rootNavigationItem",s_);
	}

	public String getBrowseId()
	{
		return _browseId;
	}
	public void setBrowseId(String browseId_)
	{
		_browseId = browseId_;
	}
	public String getTemplateName()
	{
		return _templateName;
	}
	public void setTemplateName(String templateName_)
	{
		_templateName = templateName_;
	}

	public String getRootNodeId()
	{
		return (String) _browseParametersMap.get("rootNodeId");
	}
	public void setRootNodeId(String s_)
	{
		_browseParametersMap.put("rootNodeId",s_);
	}
	public String getRootNodeType()
	{
		return (String) _browseParametersMap.get("rootNodeType");
	}
	public void setRootNodeType(String s_)
	{
		_browseParametersMap.put("rootNodeType",s_);
	}

	/**
	 * Only keys whose current value is null (absent or explicitly null) take the default, so
	 * values already set win. For example, {rootNodeType:"x"} with defaults rootNodeType=y and
	 * rootNodeId=5 ends as {rootNodeType:"x", rootNodeId:"5"}. An empty string counts as set.
	 */
	public void populateFromDefault(KeyValuePair[] pairs_)
	{
		for(int i = 0; i < pairs_.length; i++)
		{
			String key = pairs_[i].getKey();
			if(_browseParametersMap.get(key)==null)
				_browseParametersMap.put(key,pairs_[i].getValue());
		}

	}

	public void populateFromDefault(Map parameters_)
	{
		Iterator i = parameters_.keySet().iterator();
		while(i.hasNext())
		{
			String key = (String)i.next();
			if(_browseParametersMap.get(key)==null)
				_browseParametersMap.put(key, parameters_.get(key));
		}
	}
	/**
	 * A missing key gives false; otherwise Boolean.valueOf yields true only for "true" in any
	 * case.
	 */
	public Boolean getRestricted()
	{
		String res = (String) _browseParametersMap.get("restricted");
		return (res == null) ? Boolean.valueOf(false) : Boolean.valueOf(res);
	}
	public boolean getUseParent()
	{
		String res = (String) _browseParametersMap.get("useParent");
		return (res == null) ? false : Boolean.valueOf(res).booleanValue();
	}

	/**
	 * Stored as the string "true" or "false", so getUseParent reads it back unchanged.
	 */
	public void setUseParent(boolean bool_)
	{
		_browseParametersMap.put("useParent", "" + bool_);
	}


}
