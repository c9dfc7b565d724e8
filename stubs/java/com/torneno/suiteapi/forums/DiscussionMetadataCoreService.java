/* Stand-in for the Torneno platform: forums and messages, read from platform-data.xml. */
package com.torneno.suiteapi.forums;

import com.torneno.suiteapi.common.Constants;
import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.ResultPage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

public class DiscussionMetadataCoreService {

  /** The forums of those ids that exist, sorted by name (the only sort kept), one page of them. */
  public ResultPage getForumSummariesPaging(Long[] ids, int start, int batchSize, Integer sortBy, Integer sortOrder) {
    List<ForumSummary> forums = new ArrayList<ForumSummary>();
    for (Long id : ids) {
      Element forum = PlatformData.find("forum", "id", String.valueOf(id));
      if (forum != null) {
        forums.add(new ForumSummary(forum));
      }
    }
    Comparator<ForumSummary> byName = Comparator.comparing(ForumSummary::getName);
    forums.sort(Constants.SORT_ORDER_ASCENDING.equals(sortOrder) ? byName : byName.reversed());
    int from = Math.min(start, forums.size());
    return new ResultPage(forums.subList(from, Math.min(from + batchSize, forums.size())).toArray());
  }

  public Forum getForum(Long id) {
    return new Forum(DataBean.element("forum", id, null));
  }

  public Message getMessage(Long id) {
    return new Message(DataBean.element("message", id, null));
  }
}
