/*
 * Stand-in for the Torneno platform: content (documents, folders, rules ...), kept in platform-data.xml as
 * <content id type name description extension size parent pending-name> with <access username level> and
 * <role name users groups> children.
 */
package com.torneno.suiteapi.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.DataBean;
import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.exceptions.InvalidVersionException;
import com.torneno.suiteapi.content.exceptions.InvalidContentException;
import com.torneno.suiteapi.content.exceptions.InvalidTypeMaskException;
import com.torneno.suiteapi.knowledge.Document;

public class ContentService {

  private final String _username;

  public ContentService(ServiceContext sc) {
    _username = sc.getIdentity().getIdentity();
  }

  public Content getContent(Long id) {
    Element content = DataBean.element("content", id, null);
    if ("folder".equals(content.getAttribute("type"))) {
      return new Folder(content);
    }
    return "document".equals(content.getAttribute("type")) ? new Document(content) : new Content(content);
  }

  /** The pending names become the names; every id must have a pending change. */
  public Approved[] approve(Long[] ids) throws InvalidContentException {
    return decide(ids, true);
  }

  /** The pending changes are dropped; every id must have one. */
  public Approved[] reject(Long[] ids) throws InvalidContentException {
    return decide(ids, false);
  }

  /** Sending the notification mails is not rebuilt. */
  public void notifyApproved(Approved[] approved) {
  }

  /** Per role the object's own users and groups; with aggregate also those of the folders above it. */
  public ContentRoleMap getRoleMap(Long id, Boolean includeAggregate) throws InvalidContentException {
    ContentRoleMap roleMap = new ContentRoleMap();
    Element e = find(id);
    addRoles(roleMap, e, "users", "groups");
    for (Element c = e; Boolean.TRUE.equals(includeAggregate) && c != null; c = parent(c)) {
      addRoles(roleMap, c, "aggregateUsers", "aggregateGroups");
    }
    return roleMap;
  }

  /** The user's access level (0 = none); typeMask 1 allows documents, 2 folders. */
  public Integer getAccessLevel(Long id, int typeMask) throws InvalidContentException, InvalidTypeMaskException {
    Element e = find(id);
    if ((typeMask & ("folder".equals(e.getAttribute("type")) ? 2 : 1)) == 0) {
      throw new InvalidTypeMaskException("The content " + id + " is not of the type mask " + typeMask);
    }
    NodeList nl = e.getElementsByTagName("access");
    for (int i = 0; i < nl.getLength(); i++) {
      if (((Element) nl.item(i)).getAttribute("username").equals(_username)) {
        return Integer.valueOf(((Element) nl.item(i)).getAttribute("level"));
      }
    }
    return Integer.valueOf(0);
  }

  /** Shortcuts in the folder to existing content. */
  public void addLinks(Long folderId, Long[] ids) throws InvalidContentException {
    Element folder = find(folderId);
    for (int i = 0; i < ids.length; i++) {
      find(ids[i]);
    }
    for (int i = 0; i < ids.length; i++) {
      PlatformData.add(folder, "link", "id", String.valueOf(ids[i]));
    }
  }

  /** Only the current version is kept. */
  public Content getVersion(Long id, Integer version) throws InvalidContentException, InvalidVersionException {
    find(id);
    if (!Content.VERSION_CURRENT.equals(version)) {
      throw new InvalidVersionException("Only the current version of " + id + " is kept.");
    }
    return getContent(id);
  }

  private Approved[] decide(Long[] ids, boolean approve) throws InvalidContentException {
    Approved[] approved = new Approved[ids.length];
    for (int i = 0; i < ids.length; i++) {
      if (!find(ids[i]).hasAttribute("pending-name")) {
        throw new InvalidContentException("No change of the content " + ids[i] + " is pending.");
      }
    }
    for (int i = 0; i < ids.length; i++) {
      Element e = find(ids[i]);
      if (approve) {
        e.setAttribute("name", e.getAttribute("pending-name"));
      }
      e.removeAttribute("pending-name");
      approved[i] = new Approved(ids[i], approve);
    }
    return approved;
  }

  private static void addRoles(ContentRoleMap roleMap, Element content, String usersKey, String groupsKey) {
    NodeList roles = content.getElementsByTagName("role");
    for (int i = 0; i < roles.getLength(); i++) {
      Element r = (Element) roles.item(i);
      Map actors = (Map) roleMap.get(r.getAttribute("name"));
      if (actors == null) {
        actors = new HashMap();
        roleMap.put(r.getAttribute("name"), actors);
      }
      List<String> users = new ArrayList<String>(Arrays.asList((String[]) actors.getOrDefault(usersKey, new String[0])));
      List<Long> groups = new ArrayList<Long>(Arrays.asList((Long[]) actors.getOrDefault(groupsKey, new Long[0])));
      for (String u : r.getAttribute("users").split(" ")) {
        if (u.length() > 0 && !users.contains(u)) {
          users.add(u);
        }
      }
      for (String g : r.getAttribute("groups").split(" ")) {
        if (g.length() > 0 && !groups.contains(Long.valueOf(g))) {
          groups.add(Long.valueOf(g));
        }
      }
      actors.put(usersKey, users.toArray(new String[0]));
      actors.put(groupsKey, groups.toArray(new Long[0]));
    }
  }

  private static Element parent(Element content) {
    return PlatformData.find("content", "id", content.getAttribute("parent"));
  }

  private static Element find(Long id) throws InvalidContentException {
    Element e = PlatformData.find("content", "id", String.valueOf(id));
    if (e == null) {
      throw new InvalidContentException("No content has the id " + id);
    }
    return e;
  }
}
