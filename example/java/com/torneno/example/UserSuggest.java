package com.torneno.example;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.SuggestParam;

/**
 * Example: the target of the example suggesters. Suggests the users of the stand-in data whose username or name
 * contains the typed text (case ignored), at most maxResults, as a JSON array of {id, name, type}; nothing typed,
 * nothing suggested.
 */
public class UserSuggest {

  public String suggest(String query, int maxResults, SuggestParam[] params, Boolean showDescription,
      Long[] typesWhiteList) throws Exception {
    // A null or blank query gives null, not an empty JSON array.
    if (query == null || query.trim().length() == 0) {
      return null;
    }
    String typed = query.trim().toLowerCase();
    JSONArray result = new JSONArray();
    for (Element user : PlatformData.elements("user")) {
      String name = user.getAttribute("first-name") + " " + user.getAttribute("last-name");
      // Username and full name are joined with a space before matching. For example, "asmith ann
      // smith" matches "h ann". Once maxResults entries are held, later users are still scanned
      // but none are added. A maxResults of 0 or less gives "[]".
      if (result.length() < maxResults && (user.getAttribute("username") + " " + name).toLowerCase().contains(typed)) {
        JSONObject suggestion = new JSONObject();
        suggestion.put("id", user.getAttribute("username"));
        suggestion.put("name", name);
        suggestion.put("type", 4);
        result.put(suggestion);
      }
    }
    return result.toString();
  }
}
