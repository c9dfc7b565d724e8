/*
 * Stand-in for the Torneno platform: the role maps of the secured objects of platform-data.xml, held in memory
 * and changed there. An object with the INHERITS bit also gets its parent's actors and all-users bits as aggregates.
 */
package com.torneno.suiteapi.security;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torneno.suiteapi.common.PlatformData;
import com.torneno.suiteapi.common.RoleMap;
import com.torneno.suiteapi.common.Security;
import com.torneno.suiteapi.common.exceptions.InvalidUserException;
import com.torneno.suiteapi.personalization.UserService;

public class SecurityService {

  public static final int INHERITS = 2;
  public static final int ALL_USERS_VIEWER = 16;
  public static final int ALL_USERS_EDITOR = 32;

  private static final Map<Long, RoleMap> OWN = new HashMap<Long, RoleMap>();

  static {
    for (Element o : PlatformData.elements("secured-object")) {
      RoleMap rm = new ObjectRoleMap();
      rm.setSecurity(Integer.valueOf(o.getAttribute("security")));
      NodeList roles = o.getElementsByTagName("role");
      for (int j = 0; j < roles.getLength(); j++) {
        Element r = (Element) roles.item(j);
        rm.addActorsToRole(r.getAttribute("name"), "users", split(r.getAttribute("users")));
        String[] groups = split(r.getAttribute("groups"));
        Long[] ids = new Long[groups.length];
        for (int i = 0; i < ids.length; i++) {
          ids[i] = Long.valueOf(groups[i]);
        }
        rm.addActorsToRole(r.getAttribute("name"), "groups", ids);
      }
      OWN.put(Long.valueOf(o.getAttribute("id")), rm);
    }
  }

  private static String[] split(String list) {
    return list.trim().isEmpty() ? new String[0] : list.trim().split("\\s+");
  }

  public String getName(Long id) {
    return PlatformData.find("secured-object", "id", String.valueOf(id)).getAttribute("name");
  }

  /** The parent's id, or null for an object at the top. */
  public Long getParentId(Long id) {
    String parent = PlatformData.find("secured-object", "id", String.valueOf(id)).getAttribute("parent");
    return parent.isEmpty() ? null : Long.valueOf(parent);
  }

  /** A copy of the object's role map with its aggregate actors and security. */
  public synchronized RoleMap getRoleMap(Long id) {
    RoleMap rm = copy(OWN.get(id), "", new ObjectRoleMap(), "");
    int aggregate = rm.getSecurity().intValue();
    copy(rm, "", rm, "aggregate");
    Long parentId = getParentId(id);
    if ((aggregate & INHERITS) != 0 && parentId != null) {
      RoleMap parent = getRoleMap(parentId);
      copy(parent, "aggregate", rm, "aggregate");
      aggregate |= parent.getAggregateSecurity().intValue();
    }
    rm.setAggregateSecurity(Integer.valueOf(aggregate));
    return rm;
  }

  /** Saves the object's own actors and security; every user must exist. */
  public synchronized void setRoleMap(Long id, RoleMap rm) throws InvalidUserException {
    RoleMap own = copy(rm, "", new ObjectRoleMap(), "");
    checkUsers(own);
    OWN.put(id, own);
  }

  /** The actors the object gets from its parent, and its own. */
  public synchronized Security getSecurity(Long id) {
    Long parentId = getParentId(id);
    RoleMap inheritable = parentId == null ? new ObjectRoleMap() : copy(getRoleMap(parentId), "aggregate",
        new ObjectRoleMap(), "");
    return new Security(inheritable, copy(OWN.get(id), "", new ObjectRoleMap(), ""));
  }

  /**
   * Replaces the object's own actors: userRoles[i] are the roles of users[i] (null entries are skipped); every user
   * and group must exist.
   */
  public synchronized void setRoles(Long id, String[] users, String[][] userRoles, Long[] groups,
      String[][] groupRoles) throws InvalidUserException {
    RoleMap own = new ObjectRoleMap();
    own.setSecurity(OWN.get(id).getSecurity());
    for (int i = 0; i < users.length; i++) {
      for (String role : userRoles[i]) {
        if (role != null) {
          own.addActorsToRole(role, "users", new String[] {users[i]});
        }
      }
    }
    for (int i = 0; i < groups.length; i++) {
      if (PlatformData.find("group", "id", String.valueOf(groups[i])) == null) {
        throw new InvalidUserException("unknown group " + groups[i]);
      }
      for (String role : groupRoles[i]) {
        if (role != null) {
          own.addActorsToRole(role, "groups", new Long[] {groups[i]});
        }
      }
    }
    checkUsers(own);
    OWN.put(id, own);
  }

  public synchronized void setInheritance(Long id, boolean inherits) {
    RoleMap own = OWN.get(id);
    int security = own.getSecurity().intValue();
    own.setSecurity(Integer.valueOf(inherits ? security | INHERITS : security & ~INHERITS));
  }

  private static void checkUsers(RoleMap rm) throws InvalidUserException {
    Set<String> users = new LinkedHashSet<String>();
    for (Object role : rm.keySet()) {
      String[] inRole = (String[]) rm.getActorsInRole((String) role, "users");
      for (int i = 0; inRole != null && i < inRole.length; i++) {
        users.add(inRole[i]);
      }
    }
    new UserService().getUsers(users.toArray(new String[users.size()]));
  }

  /** Adds the users and groups of one kind ("" or "aggregate") of a role map to another; keeps the security. */
  private static RoleMap copy(RoleMap from, String fromKind, RoleMap to, String toKind) {
    for (Object role : from.keySet().toArray()) {
      String[] users = (String[]) from.getActorsInRole((String) role, kind(fromKind, "users"));
      Long[] groups = (Long[]) from.getActorsInRole((String) role, kind(fromKind, "groups"));
      to.addActorsToRole((String) role, kind(toKind, "users"), users);
      to.addActorsToRole((String) role, kind(toKind, "groups"), groups);
    }
    if (to.getSecurity() == null) {
      to.setSecurity(from.getSecurity());
    }
    return to;
  }

  private static String kind(String prefix, String type) {
    return prefix.isEmpty() ? type : prefix + Character.toUpperCase(type.charAt(0)) + type.substring(1);
  }
}
