/* Stand-in for the Torneno platform: the suite's own settings (resources/appian/suite.properties). */
package com.torneno.suite;

import com.torneno.common.config.AbstractConfiguration;

public class SuiteConfiguration extends AbstractConfiguration {

  public SuiteConfiguration() {
    super("resources.appian.suite");
  }

  /** The address the suite is reached at, without the context path. */
  public String getLinkRootNoContext() {
    return getString("linkRootNoContext", "http://localhost:8080/");
  }

  /** The most results a list or tree level shows (key maxResults, default 100). */
  public int getMaxResults() {
    return getInt("maxResults", 100);
  }

  /** The web application's context path, "" at the root (key contextPath). */
  public String getContextPath() {
    return getString("contextPath", "");
  }

  /** The most suggestions an autocomplete field gets. */
  public Integer getMaxAutoCompleteSuggestions() {
    return Integer.valueOf(getInt("maxAutoCompleteSuggestions", 20));
  }
}
