/* Stand-in for the Torneno platform: the rules settings; the root of the rule folders is the content marked rules-root. */
package com.torneno.rules;

import com.torneno.common.config.ConfigObject;
import com.torneno.suiteapi.common.PlatformData;

public class RulesConfig extends ConfigObject {

  public Long getRulesRootId() {
    return Long.valueOf(PlatformData.find("content", "rules-root", "true").getAttribute("id"));
  }
}
