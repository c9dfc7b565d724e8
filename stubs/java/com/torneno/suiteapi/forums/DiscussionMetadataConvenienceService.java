/* Stand-in for the Torneno platform: discussion topics, read from platform-data.xml. */
package com.torneno.suiteapi.forums;

import com.torneno.suiteapi.common.DataBean;

public class DiscussionMetadataConvenienceService {

  public ThreadSummary getThreadSummary(Long id) {
    return new ThreadSummary(DataBean.element("thread", id, null));
  }
}
