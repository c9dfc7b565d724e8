/*
 * Builds the rows of the security manager grid from an asset's RoleMap. getRowData turns the users
 * and groups holding each configured role into MappedSecurityEntry rows, and getParentEntry
 * derives a single All Users row from the security bit vector. Both methods read the
 * SecurityManagerConfiguration for the given security type and number role columns the same way,
 * dropping every deny role after the first so that the column indexes stay contiguous. getRowData
 * then fills in names from the user and group services, running under the administrator service
 * context.
 */
package com.torneno.asi.components.securityManager.grid;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.grid.GridListData;
import com.torneno.asi.components.securityManager.Key;
import com.torneno.asi.components.securityManager.MappedSecurityEntry;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfig;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfiguration;
import com.torneno.asi.components.securityManager.config.SecurityRole;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.ObjectTypeMapping;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.RoleMap;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.exceptions.InvalidUserException;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.User;
import com.torneno.suiteapi.personalization.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;

public class SecurityManagerData extends GridListData {

  private static final Logger LOG = Logger.getLogger(SecurityManagerData.class.toString());

  /*
   * (non-Javadoc)
   *
   * @see com.torneno.asi.components.grid.GridListData#getList(com.torneno.services.ServiceContext,
   * org.apache.struts.action.ActionForm)
   */
  @Override
  public Object[] getList(ServiceContext sc, ActionForm form) throws WebComponentException {
    // Always throws; this grid's rows are built by getRowData instead.
    throw new AbstractMethodError("SecurityManagerData.getList not implemented");
  }

  /*
   * (non-Javadoc)
   *
   * @see com.torneno.asi.components.grid.GridListData#getParent(com.torneno.services.ServiceContext,
   * org.apache.struts.action.ActionForm)
   */
  @Override
  public Object getParent(ServiceContext sc, ActionForm form) throws WebComponentException {
    // Always throws; the parent row is built by getParentEntry instead.
    throw new AbstractMethodError("SecurityManagerData.getParent not implemented");
  }

  /**
   * @param roleMap
   *          A RoleMap
   * @param securityType
   *          This is the type of asset for which the security is being computed
   * @return An array of MappedSecurityEntry objects
   */

  public MappedSecurityEntry[] getRowData(RoleMap roleMap, String securityType, boolean doesInherit) {

    UserService us = null;
    GroupService gs = null;

    try {
      // Entries are keyed by Key, so a user or group holding several roles gets one entry; userIds
      // and groupIds record each actor once, in first-seen order, for the bulk lookups below.
      Map securityEntries = new HashMap();
      List userIds = new ArrayList();
      List groupIds = new ArrayList();

      // doesInherit picks the aggregate actor lists over the direct ones, just as getParentEntry
      // picks the aggregate bit vector.
      String userRole = (doesInherit) ? "aggregateUsers" : "users";
      String groupRole = (doesInherit) ? "aggregateGroups" : "groups";

      ServiceContext sc = ServiceLocator.getAdministratorServiceContext();

      SecurityManagerConfig configObject = (SecurityManagerConfig) ConfigObjectRepository.getConfigObject("security-manager-config");
      SecurityManagerConfiguration smc = configObject.getSecurityConfiguration(securityType);

      String[] rolesForEntry = smc.getRoleNames();

      SecurityRole[] roles = smc.getRoles();
      int numDenies = 0;
      int offset = 0;

      // Only the first deny role is read, and later ones are skipped; offset counts the skipped
      // denies so the roles after them shift left. Example: roles read, denyA, denyB, write give
      // columns 0, 1, skipped, and 2 (write is 3 - 1).
      for (int i = 0; i < roles.length; i++) {
        /*
         * Maintain numbers for ordering if the asset has deny permission.
         */
        if (roles[i].isDeny()) {
          offset = numDenies;

          if (++numDenies > 1)
            continue;
        }

        String currentRole = roles[i].getName();

        Object tempUsersInRole = roleMap.getActorsInRole(roles[i].getId(), userRole);
        // Any value other than a String[], null included, is treated as no users.
        String[] usersInRole = (tempUsersInRole instanceof String[]) ? (String[]) tempUsersInRole : new String[0];

        for (int j = 0; j < usersInRole.length; j++) {
          Key currentKey = new Key("4", usersInRole[j]);

          MappedSecurityEntry currentEntry = (MappedSecurityEntry) securityEntries.get(currentKey);

          /*
           * First time this user is seen: create its entry.
           */
          if (currentEntry == null) {
            // rolesForEntry gives the entry a slot for every configured role name; only the roles
            // found here are set to TRUE.
            currentEntry = new MappedSecurityEntry(currentKey, rolesForEntry);

            securityEntries.put(currentKey, currentEntry);

            userIds.add(usersInRole[j]);
          }

          currentEntry.setRoleValue(currentRole, Boolean.TRUE);
          // One column index is added per role held, using the deny-collapsed numbering from
          // above.
          currentEntry.addRoleColumn(new Long(i - offset));
        }

        Object tempGroupsInRole = roleMap.getActorsInRole(roles[i].getId(), groupRole);
        // Any value other than a Long[], null included, is treated as no groups.
        Long[] groupsInRole = (tempGroupsInRole instanceof Long[]) ? (Long[]) tempGroupsInRole : new Long[0];

        for (int j = 0; j < groupsInRole.length; j++) {
          Key currentKey = new Key("5", groupsInRole[j]);

          MappedSecurityEntry currentEntry = (MappedSecurityEntry) securityEntries.get(currentKey);

          if (currentEntry == null) {
            currentEntry = new MappedSecurityEntry(currentKey, rolesForEntry);

            securityEntries.put(currentKey, currentEntry);

            groupIds.add(groupsInRole[j]);
          }

          currentEntry.setRoleValue(currentRole, Boolean.TRUE);
          currentEntry.addRoleColumn(new Long(i - offset));
        }
      }

      us = ServiceLocator.getUserService(sc);
      gs = ServiceLocator.getGroupService(sc);

      String[] userIdsArray = (String[]) userIds.toArray(new String[0]);
      Long[] groupIdsArray = (Long[]) groupIds.toArray(new Long[0]);

      User[] users = us.getUsers(userIdsArray);

      // users[i] is paired with userIdsArray[i] by position, so the lookup must return users in
      // the order of the requested ids.
      for (int i = 0; i < users.length; i++) {
        Key key = new Key("4", userIdsArray[i]);

        MappedSecurityEntry entry = (MappedSecurityEntry) securityEntries.get(key);

        String userName = users[i].getUsername();

        // The administrator account is removed from the rows rather than shown.
        if (userName.equals(ServiceLocator.ADMIN_USERNAME))
          securityEntries.remove(key);
        else {
          entry.putDisplayValue("firstName", users[i].getFirstName());
          entry.putDisplayValue("lastName", users[i].getLastName());

          entry.setSortValue(users[i].getLastName());

          entry.setPeople(new LocalObject(ObjectTypeMapping.TYPE_USER, users[i].getUsername()));
        }

      }
      ResultList groups = gs.getGroupsList(groupIdsArray);

      Group[] validGroups = (Group[]) groups.getResults();
      Integer[] groupsResultCodes = groups.getResultCodes();

      int j = 0;

      // validGroups holds only the resolved groups, so it has its own index j, which advances only
      // on codes other than -1. Example: codes [0, -1, 0] map ids 0 and 2 to validGroups[0] and
      // validGroups[1], and the entry for id 1 is removed.
      for (int i = 0; i < groupsResultCodes.length; i++) {
        Key key = new Key("5", groupIdsArray[i]);

        if (groupsResultCodes[i].equals(-1)) {
          securityEntries.remove(key);
          continue;
        }

        MappedSecurityEntry entry = (MappedSecurityEntry) securityEntries.get(key);

        entry.putDisplayValue("groupName", validGroups[j].getGroupName());

        entry.setSortValue(validGroups[j].getGroupName());
        entry.setPeople(new LocalObject(ObjectTypeMapping.TYPE_GROUP, validGroups[j].getId()));

        j++;

      }

      // Row order follows HashMap iteration rather than role or name order; sortValue is set so
      // the grid can sort.
      return (MappedSecurityEntry[]) securityEntries.values().toArray(new MappedSecurityEntry[0]);

    } catch (InvalidUserException e) {
      LOG.error("User does not exist.", e);
    }

    // Reached only after an InvalidUserException, which yields an empty grid.
    return new MappedSecurityEntry[0];
  }

  /**
   * Builds the All Users row from the RoleMap's security bit vector, or returns null when no
   * all-users mask is fully present.
   */
  public MappedSecurityEntry getParentEntry(RoleMap roleMap, String securityType, boolean doesInherit) {
    Key key = new Key("27", "all.users");

    SecurityManagerConfig configObject = (SecurityManagerConfig) ConfigObjectRepository
        .getConfigObject("security-manager-config");
    SecurityManagerConfiguration smc = configObject.getSecurityConfiguration(securityType);

    String[] rolesForEntry = smc.getRoleNames();

    MappedSecurityEntry mse = new MappedSecurityEntry(key, rolesForEntry);

    int securityVector = (doesInherit) ? roleMap.getAggregateSecurity().intValue() : roleMap.getSecurity().intValue();
    // reverseMap maps each all-users bit mask to a role id; roleLookup turns that id into the
    // SecurityRole whose name keys the entry.
    Map reverseMap = smc.getAllUsersMask().getReverseMap();
    Map roleLookup = smc.getRoleLookup();

    SecurityRole[] roles = smc.getRoles();

    Set keySet = reverseMap.keySet();
    Iterator iKey = keySet.iterator();

    boolean isNoPrivileges = true;

    while (iKey.hasNext()) {
      Integer currentKey = (Integer) iKey.next();
      int allUsersMask = currentKey.intValue();
      // A role applies only when every bit of its mask is set. Example: vector 0b0110 with mask
      // 0b0100 gives 0b0100 and matches; mask 0b1001 gives 0 and does not.
      int extractedValue = securityVector & allUsersMask;

      if (extractedValue == allUsersMask) {
        isNoPrivileges = false;
        String role = (String) reverseMap.get(currentKey);
        String roleName = ((SecurityRole) roleLookup.get(role)).getName();

        mse.setRoleValue(roleName, Boolean.TRUE);

        int offset = 0;
        int numDenies = 0;

        // Uses the same deny-collapsing numbering as getRowData to find the column of the matched
        // role id; a matched deny after the first adds no column.
        for (int i = 0; i < roles.length; i++) {
          /*
           * Maintain numbers for ordering if the asset has deny permission.
           */
          if (roles[i].isDeny()) {
            offset = numDenies++;

            if (numDenies > 1)
              continue;
          }

          if (roles[i].getId().equals(role))
            mse.addRoleColumn(new Long(i - offset));
        }
      }
    }

    mse.setDisplayName("All Users");

    // Returns null rather than an entry that has no roles set.
    if (isNoPrivileges)
      return null;
    else
      return mse;
  }
}
