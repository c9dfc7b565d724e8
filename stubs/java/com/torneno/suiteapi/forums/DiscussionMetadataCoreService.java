/*
 * Stand-in for the Torneno platform: discussion forums, kept in platform-data.xml as <forum id name description ...> and
 * <thread id forum subject> (each with <subscriber username> children) and <message id thread author subject body>
 * (with <rating>s).
 */
package com.torneno.suiteapi.forums;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.Constants;
import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.ResultPage;
import com.torneno.suiteapi.common.exceptions.InvalidMessageException;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;

public class DiscussionMetadataCoreService {

  private final String _username;

  public DiscussionMetadataCoreService(ServiceContext sc) {
    _username = sc.getIdentity().getIdentity();
  }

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

  /** A forum needs a name; the creator is the given one or the user. */
  public Long createForum(Forum forum) throws PrivilegeException {
    if (forum.getName() == null || forum.getName().trim().length() == 0) {
      throw new IllegalArgumentException("A forum needs a name.");
    }
    Long id = PlatformData.nextId("forum");
    Element e = PlatformData.add(PlatformData.getRoot(), "forum", "id", String.valueOf(id), "name", forum.getName(),
        "creator", forum.getCreator() == null ? _username : forum.getCreator(),
        "public", String.valueOf(forum.isPublicForum()), "anonymous", String.valueOf(forum.getAllowAnonymousPosting()));
    for (int i = 0; i < forum.getRelateds().length; i++) {
      PlatformData.add(e, "related", "type", String.valueOf(forum.getRelateds()[i].getType()),
          "id", String.valueOf(forum.getRelateds()[i].getId()));
    }
    return id;
  }

  public void subscribeToForum(Long id) {
    subscribe("forum", id, true);
  }

  public void unsubscribeFromForum(Long id) {
    subscribe("forum", id, false);
  }

  public void subscribeToThread(Long id) {
    subscribe("thread", id, true);
  }

  public void unsubscribeFromThread(Long id) {
    subscribe("thread", id, false);
  }

  /** A rating from 1 to 5 of another user's message; a user's second rating replaces the first. */
  public void addRating(Long messageId, int rating) throws InvalidMessageException, PrivilegeException {
    Element m = PlatformData.find("message", "id", String.valueOf(messageId));
    if (m == null || rating < 1 || rating > 5) {
      throw new InvalidMessageException("Cannot rate message " + messageId + " with " + rating);
    }
    if (m.getAttribute("author").equals(_username)) {
      throw new PrivilegeException("Users cannot rate their own messages.");
    }
    remove(m, "rating");
    PlatformData.add(m, "rating", "username", _username, "value", String.valueOf(rating));
  }

  private void subscribe(String tag, Long id, boolean on) {
    Element e = PlatformData.find(tag, "id", String.valueOf(id));
    if (e == null) {
      throw new IllegalArgumentException("No " + tag + " has the id " + id);
    }
    remove(e, "subscriber");
    if (on) {
      PlatformData.add(e, "subscriber", "username", _username);
    }
  }

  /** Removes the user's children of that name. */
  private void remove(Element parent, String tag) {
    NodeList nl = parent.getElementsByTagName(tag);
    for (int i = nl.getLength() - 1; i >= 0; i--) {
      if (((Element) nl.item(i)).getAttribute("username").equals(_username)) {
        parent.removeChild(nl.item(i));
      }
    }
  }
}
