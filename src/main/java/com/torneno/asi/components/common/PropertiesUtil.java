/*
 * Parses a comma-separated list of key=value pairs into a map. A backslash before a comma keeps
 * that comma inside the value. Any parse failure is logged and the method returns null instead of
 * a partial map.
 */
package com.torneno.asi.components.common;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Utility class for processing comma separated key=value property strings.
 * 
 */

public class PropertiesUtil
{
  private static Logger _log = Logger.getLogger(PropertiesUtil.class);

  public static Map<String, String> getPropertiesFromString(String properties)
  {
    try {
      Map<String, String> map = new HashMap<String, String>();

      if (properties == null || "".equals(properties.trim())) { return (map); }

      StringTokenizer st = new StringTokenizer(properties, ",");
      while (st.hasMoreTokens()) {
        String nextToken = st.nextToken();
        //confirm that this isn't part of a property value
        while(nextToken.endsWith("\\")){
          // Drops the backslash and joins the next token, so "a=x\,y" yields key a with value
          // "x,y". If the string ends with a backslash, nextToken throws and the result is null.
          nextToken = nextToken.substring(0, nextToken.length()-1);  
          nextToken += "," + st.nextToken();
        }
        // A token with no '=' gives n = -1, so substring throws and the whole result is null.
        int n = nextToken.indexOf('=');
        String key = nextToken.substring(0, n);
        String value = nextToken.substring(n + 1, nextToken.length());
        map.put(key, value);
      }
      return (map);
    } catch (Exception e) {
      _log.error("cannot parse properties string " + properties, e);
    }
    return (null);

  }

}
