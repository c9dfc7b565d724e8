/*
 * Stand-in for the Torneno platform: knowledge centres, content of type kc in platform-data.xml (their content id is
 * their id here), with one <member username level subscribed note> per user who has access.
 */
package com.torneno.suiteapi.collaboration;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.exceptions.InvalidKnowledgeCenterException;
import com.torneno.suiteapi.common.exceptions.InvalidUserException;
import com.torneno.suiteapi.common.exceptions.PrivilegeException;

public class KnowledgeCenterService {

  private final String _username;

  public KnowledgeCenterService(ServiceContext sc) {
    _username = sc.getIdentity().getIdentity();
  }

  public KnowledgeCenter getKnowledgeCenter(Long id) {
    return new KnowledgeCenter(DataBean.element("content", id, "kc"));
  }

  public Long getKnowledgeCenterIdForContentId(Long contentId) throws InvalidKnowledgeCenterException {
    return Long.valueOf(find(contentId).getAttribute("id"));
  }

  /** The user's access level; 0 when the user is no member. */
  public int getAccessLevelForKnowledgeCenter(Long kcId) throws InvalidUserException, InvalidKnowledgeCenterException {
    Element m = member(kcId);
    return m == null ? 0 : Integer.parseInt(m.getAttribute("level"));
  }

  public Integer getUserStatusForKnowledgeCenter(Long kcId) throws InvalidUserException, InvalidKnowledgeCenterException {
    Element m = member(kcId);
    return m != null && Boolean.parseBoolean(m.getAttribute("subscribed"))
        ? KnowledgeCenter.USER_STATUS_SUBSCRIBED : KnowledgeCenter.USER_STATUS_UNSUBSCRIBED;
  }

  /** Members only. */
  public void subscribeKnowledgeCenterWithNote(Long kcId, String note)
      throws InvalidUserException, PrivilegeException, InvalidKnowledgeCenterException {
    Element m = member(kcId);
    if (m == null) {
      throw new PrivilegeException(_username + " is no member of the knowledge centre " + kcId);
    }
    m.setAttribute("subscribed", "true");
    m.setAttribute("note", note);
  }

  public void unsubscribeKnowledgeCenter(Long kcId) throws InvalidUserException, InvalidKnowledgeCenterException {
    Element m = member(kcId);
    if (m != null) {
      m.setAttribute("subscribed", "false");
    }
  }

  private Element member(Long kcId) throws InvalidKnowledgeCenterException {
    NodeList members = find(kcId).getElementsByTagName("member");
    for (int i = 0; i < members.getLength(); i++) {
      if (((Element) members.item(i)).getAttribute("username").equals(_username)) {
        return (Element) members.item(i);
      }
    }
    return null;
  }

  private static Element find(Long id) throws InvalidKnowledgeCenterException {
    Element kc = PlatformData.find("content", "id", String.valueOf(id));
    if (kc == null || !"kc".equals(kc.getAttribute("type"))) {
      throw new InvalidKnowledgeCenterException("No knowledge centre has the id " + id);
    }
    return kc;
  }
}
