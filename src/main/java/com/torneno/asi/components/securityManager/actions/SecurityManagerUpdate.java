package com.torneno.asi.components.securityManager.actions;

import com.torneno.asi.components.securityManager.config.SecurityManagerConfiguration;
import com.torneno.asi.components.securityManager.config.SecurityRole;
import com.torneno.common.struts.BaseUpdateAction;
import com.torneno.process.common.presentation.JSONSerializerUtil;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.ResultList;
import com.torneno.suiteapi.common.Role;
import com.torneno.suiteapi.common.RoleMap;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.common.SimpleValueMap;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.type.AppianTypeLong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class that handles actions taken by the security manager component as it relates to the update
 * mechanism. This class contains logic that is meant to be shared across all major Suite objects
 * and handles updates to RoleMaps. It parses a JSON object, and handles the change in inheritance
 * state, then merges the results.
 */
public class SecurityManagerUpdate extends BaseUpdateAction {
  private static final Logger LOG = Logger.getLogger(SecurityManagerUpdate.class.toString());
  private static final String ALL_USERS_KEY = "all.users";

  public ActionForward main(ActionMapping actionMapping, ActionForm actionForm,
      HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
    throw new AbstractMethodError("SecurityManagerUpdate.main not implemented.");
  }

  /**
   * Entry point and initiator of a security manager update process. Returns the updated RoleMap
   * ready for output.
   */
  public static RoleMap updateRoleMap(RoleMap roleMap, String jsonUpdateString, boolean doesInherit,
      boolean isClear, SecurityManagerConfiguration smc, ServiceContext serviceContext)  {
    // Parsing runs before anything touches roleMap, so malformed update text fails with
    // IllegalArgumentException while the map is still unchanged.
    Map<String, Object> parsedUpdates = parse(jsonUpdateString, smc, serviceContext);

    // handle switching of inheritance
    roleMap = handleInheritanceSwitch(roleMap, doesInherit, isClear, smc);

    // merge rolemaps
    roleMap = merge(roleMap, parsedUpdates, doesInherit, smc);

    // We now need to know if there are groups that have been deleted since we last viewed them.
    // So we retrieve them from the group service, and see which ones the service can't find.
    GroupService gs = ServiceLocator.getGroupService(serviceContext);
    // Purge comes last so that groups just added by the merge are also checked against the group
    // service.
    roleMap = purge(roleMap, gs);
    return roleMap;
  }

  /**
   * Purges the roleMap of groups that have been deleted. The roleMap we're working with is
   * potentially out of sync with groups in the database.
   */
  private static RoleMap purge(RoleMap roleMap, GroupService gs) {
    // Result code i is paired with groupIds[i] below, so the codes must come back in the order the
    // ids were sent.
    Long[] groupIds = roleMap.getAllGroupIds().toArray(new Long[0]);
    ResultList groups = gs.getGroupsList(groupIds);
    Integer[] results = groups.getResultCodes();
    List<Long> invalidGroupIds = new ArrayList<Long>();
    for (int i = 0; i < results.length; i++) {

      // -1 means not found, so if the result is not found, it is an invalid group.
      if (results[i].equals(-1)) {
        invalidGroupIds.add(groupIds[i]);
      }
    }

    Role[] roles = roleMap.getRoles();
    Long[] invalid = invalidGroupIds.toArray(new Long[0]);
    // Nothing is removed when every group was found. A deleted group can hold several roles, so
    // each role is scanned.
    if (invalid.length > 0) {
      for (int i = 0; i < roles.length; i++) {
        roleMap.removeActorsFromRole(roles[i].getName(), "groups", invalid);
      }
    }
    return roleMap;
  }

  /**
   * Code to parse the JSON String that gets sent from the client. Returns a map containing objects
   * that are meant to be merged into the existing RoleMap for a given object. The parsed object
   * is a Map containing the following entries: "allUsers": String[] list of the roles that all
   * users has, "updates": RoleMap that contains updates, "removals": Map that is structured to be
   * passed to a RoleMaps removeActorsFromRole method.
   */
  public static Map<String, Object> parse(String jsonUpdateString, SecurityManagerConfiguration smc,
      ServiceContext context) {

    // Holds the updates that will be used in the merge phase
    Map<String, Object> parsedUpdates = new HashMap<String, Object>();
    // We want a RoleMap to keep track of updates that come from jsonUpdateString
    RoleMap updates = new RoleMap();
    // A data structure that is congruent with a call to RoleMap.removeActorsFromRole
    Map<String, Object> removals = new HashMap<String, Object>();

    // Every user and group named in the update is queued for removal, even one with no roles left,
    // so an entry with an empty role list drops that actor from all roles.
    List<String> usersToRemove = new ArrayList<String>();
    List<Long> groupsToRemove = new ArrayList<Long>();

    // Any failure here, such as a type key or group id that is not a number, is rethrown as
    // IllegalArgumentException.
    try {
      Map<Long, Object> gridColumnToRole = smc.getGridColumnToRole();

      // SimpleValueMap gets populated by JSONSerializerUtil.unmarshall. Structure is
      // .get(TypeVal).get(usernamesOrGroupIds).get(roles)
      SimpleValueMap svm = (SimpleValueMap) JSONSerializerUtil.unmarshall(jsonUpdateString,
          SimpleValueMap.class, context);

      Iterator<String>  iType = svm.keySet().iterator();
      while (iType.hasNext()) {
        String typeKey = iType.next();

        // AppianTypeLong for user, group or allusers
        Long updateType = new Long(typeKey);
        SimpleValueMap typeMap = (SimpleValueMap) svm.get(typeKey);

        // Type keys other than these three are ignored.
        if (updateType.equals(AppianTypeLong.USER_OR_GROUP)) {

          // All users updates!
          Object rolesValue = typeMap.get(ALL_USERS_KEY);
          // A roles value that is neither a String nor a String[] yields an empty array.
          // "allUsers" is then present but empty, and merge clears every all-users bit.
          String[] rolesForAll = translateRoles(getUpdatedRoles(rolesValue), gridColumnToRole);
          // Without a USER_OR_GROUP entry this key stays absent, and merge keeps the existing
          // all-users bits.
          parsedUpdates.put("allUsers", rolesForAll);

        } else if (updateType.equals(AppianTypeLong.USERNAME)) {

          // User updates! But there can be multiple users being updated.
          Iterator<String>  iUserUpdates = typeMap.keySet().iterator();
          while (iUserUpdates.hasNext()) {
            String userUpdatesKey = iUserUpdates.next();
            Object rolesValue = typeMap.get(userUpdatesKey);
            String[] userRoles = translateRoles(getUpdatedRoles(rolesValue), gridColumnToRole);

            // we have a list of user roles, and we need to add it to the updates
            // RoleMap. You can only have one update per user, so this is safe.
            for (int i = 0; i < userRoles.length; i++) {
              updates.addActorsToRole(userRoles[i], "users",
                  new String[] { userUpdatesKey });
            }

            usersToRemove.add(userUpdatesKey);
          }

        } else if (updateType.equals(AppianTypeLong.GROUP)) {

          Iterator<String> iGroupUpdates = typeMap.keySet().iterator();
          while (iGroupUpdates.hasNext()) {
            // updateKey is the GroupId
            String groupUpdatesKey = iGroupUpdates.next();
            Long groupId = new Long(groupUpdatesKey);
            Object rolesValue = typeMap.get(groupUpdatesKey);
            String[] groupRoles = translateRoles(getUpdatedRoles(rolesValue), gridColumnToRole);

            for (int i = 0; i < groupRoles.length; i++) {
              updates.addActorsToRole(groupRoles[i], "groups", new Long[] { groupId });
            }

            groupsToRemove.add(groupId);
          }
        }
      }
    } catch (Exception e) {
      LOG.error("An error occurred while parsing the security updates.", e);
      throw new IllegalArgumentException("The security updates could not be parsed.", e);
    }

    // We want to remove from the current rolemap every group or user that appears in the set
    // of updates.
    removals.put("users", usersToRemove.toArray(new String[] {}));
    // The typed arrays matter because merge casts these entries to String[] and Long[].
    removals.put("groups", groupsToRemove.toArray(new Long[] {}));

    // Store all these bundled updates in a Map for the Merge phase.
    parsedUpdates.put("updates", updates);
    parsedUpdates.put("removals", removals);

    return parsedUpdates;
  }

  /**
   * Method to take a set of updates and merge them into the actual RoleMap.
   */
  public static RoleMap merge(RoleMap originalMap, Map parsedUpdates, boolean doesInherit,
      SecurityManagerConfiguration smc) {
    // Errors become IllegalStateException. originalMap is changed in place, so it may already hold
    // part of the update.
    try {
      // Need to handle the all users mapping.
      Map allUsersMasks = smc.getAllUsersMask().getPopulatedMap();
      SecurityRole[] allRoles = smc.getRoles();

      // From updateRoleMap this runs after handleInheritanceSwitch, which always sets security, so
      // the value is present.
      int securityVector = originalMap.getSecurity();

      String[] allUsersRoles = (String[]) parsedUpdates.get("allUsers");

      // get the allUsersRoles into a more convenient format.
      Set<String> allUsersSet = new HashSet<String>();
      if (allUsersRoles != null) {
        int numAllUsersRoles = allUsersRoles.length;
        for (int i = 0; i < numAllUsersRoles; i++) {
          allUsersSet.add(allUsersRoles[i]);
        }
      }

      // We iterate through the map and clear the all users mask for each role, setting it again
      // only if the role is among the all users roles.
      Set maskKeys = allUsersMasks.keySet();
      Iterator<String>  maskIterator = maskKeys.iterator();
      // A null list means the update had no all-users entry, and then the all-users bits are left
      // as they were.
      if (allUsersRoles != null) {
        while (maskIterator.hasNext()) {
          String key = maskIterator.next();
          int securityMask = (Integer) allUsersMasks.get(key);
          // Each role's bits are cleared and set back only if the role is chosen. Example: vector
          // 0x13 and mask 0x10 give 0x03 when the role is not chosen, and 0x13 when it is.
          securityVector &= ~securityMask;
          if (allUsersSet.contains(key)) {
            securityVector |= securityMask;
          }
        }
      }
      originalMap.setSecurity(new Integer(securityVector));

      Map removals = (Map) parsedUpdates.get("removals");
      RoleMap updateRm = (RoleMap) parsedUpdates.get("updates");

      String[] usersToRemove = (String[]) removals.get("users");
      Long[] groupsToRemove = (Long[]) removals.get("groups");

      // Need to iterate through all the roles, removing users or groups that have been altered
      // and then adding the new value back in for that user or group. This is necessary because
      // it is possible that, although there might be five users in the user grid, only 1 of them
      // is allowed to be in a given role, so we have to delete the other four, or alter their
      // roles.
      for (int i = 0; i < allRoles.length; i++) {
        // Removal must come before adding for each role, or it would delete the actors just added.
        // An actor with no new roles ends up in none.
        originalMap.removeActorsFromRole(allRoles[i].getId(), "users", usersToRemove);
        originalMap.removeActorsFromRole(allRoles[i].getId(), "groups", groupsToRemove);

        // at this point, updateRm is a properly formatted RoleMap to add or delete from our
        // existing roleMap.
        String[] newUsersInRole = (String[]) updateRm.getActorsInRole(allRoles[i].getId(),
            "users");
        Long[] newGroupsInRole = (Long[]) updateRm.getActorsInRole(allRoles[i].getId(),
            "groups");

        originalMap.addActorsToRole(allRoles[i].getId(), "users", newUsersInRole);
        originalMap.addActorsToRole(allRoles[i].getId(), "groups", newGroupsInRole);
      }
      return originalMap;
    } catch (Exception e) {
      LOG.error(e, e);
      throw new IllegalStateException("The security updates could not be merged.", e);
    }
  }

  /**
   * Applies a change of the "Inherits Permissions" flag to the RoleMap. A missing security value
   * is treated as 0.
   */
  public static RoleMap handleInheritanceSwitch(RoleMap rm, boolean doesInherit, boolean isClear,
      SecurityManagerConfiguration smc) {

    // We now determine the state of the inheritedness.
    int inheritanceMask = smc.getInheritanceMaskValue();
    int securityVector = rm.getSecurity() != null ? rm.getSecurity() : 0;
    int extractedValue = securityVector & inheritanceMask;

    // The map counts as inheriting only when every bit of the mask is set. Example: mask 0x6 with
    // vector 0x4 extracts 0x4, so it is false.
    boolean roleMapInherits = extractedValue == inheritanceMask;

    // we clear the rolemap if the user gave us the go ahead, or we're switching inheritance on.
    if (isClear || (!roleMapInherits && doesInherit)) {
      // isClear wins over the other branch, so no aggregate copy happens when clearing. Clearing
      // also drops the all-users bits but keeps the rest of the vector.
      rm.clear();
      securityVector &= ~smc.getFullAllUsersMask();
    } else if (roleMapInherits && !doesInherit) {

      // Means that we were inheriting, but now we don't because the inheritance bit got turned
      // off. We have to take the aggregate grid, and set it to the base grid.
      Set keySet = rm.keySet();
      Iterator iSet = keySet.iterator();
      while (iSet.hasNext()) {
        String currentRole = (String) iSet.next();

        // This handles nested rolemaps.
        if (rm.get(currentRole) instanceof Map) {
          Map roleMap = (Map) rm.get(currentRole);
          // The aggregate lists become the object's own, so access granted through inheritance is
          // kept once inheritance is off. The vector is likewise replaced by the aggregate one.
          roleMap.put("users", roleMap.get("aggregateUsers"));
          roleMap.put("groups", roleMap.get("aggregateGroups"));
          rm.put(currentRole, roleMap);
        }
      }

      // we also have to handle the all users box of roles that the user has.
      securityVector = rm.getAggregateSecurity() != null ? rm.getAggregateSecurity() : 0;
    }


    // we now set the state of the rolemap to inherit or not, based on the call to updateRoleMap.
    if (doesInherit) {
      // These bits are applied on top of whichever vector the branches above left, the aggregate
      // one included.
      securityVector |= inheritanceMask;
    } else {
      securityVector &= ~inheritanceMask;
    }

    int alwaysInheritMask = smc.getAlwaysInheritMaskValue();
    // Always-inherit bits are set whether or not the map inherits. getAlwaysInheritMaskValue keeps
    // them within 0xe, so bit 0 is never among them.
    securityVector |= alwaysInheritMask;

    // Last thing we do is set this as a non-legacy rolemap.
    securityVector |= 1;

    // After this, security is never null and bit 0 is always set.
    rm.setSecurity(new Integer(securityVector));
    return rm;
  }

  /**
   * Translates a list of roles that is described by integers into a list of unique ids
   * describing those roles.
   */
  private static String[] translateRoles(String[] roleColumns, Map gridColumnToRole) {
    List<String> translatedRoles = new ArrayList<String>();

    // For update, we had to translate the columns in the grid to the proper roles.
    for (int i = 0; i < roleColumns.length; i++) {
      // Null and blank entries are skipped. Any other non-numeric entry throws
      // NumberFormatException, which parse turns into IllegalArgumentException.
      if (roleColumns[i] == null || roleColumns[i].equals("")) {
        continue;
      }

      Long columnIndex = new Long(roleColumns[i]);
      // A column with no mapping adds nothing. The deny column maps to an array and adds the id of
      // every deny role.
      Object currentRole = gridColumnToRole.get(columnIndex);
      if (currentRole instanceof SecurityRole) {
        SecurityRole role = (SecurityRole) currentRole;
        translatedRoles.add(role.getId());
      } else if (currentRole instanceof SecurityRole[]) {
        SecurityRole[] roles = (SecurityRole[]) currentRole;
        for (int j = 0; j < roles.length; j++) {
          translatedRoles.add(roles[j].getId());
        }
      }
    }
    return translatedRoles.toArray(new String[] {});
  }

  /**
   * Any other value, null included, gives an empty array, which means the actor gets no roles.
   */
  private static String[] getUpdatedRoles(Object rolesFromUpdate) {
    String[] updatedRoles = new String[0];

    // a single role arrives as a String, several roles as a String[].
    if (rolesFromUpdate instanceof String) {
      updatedRoles= new String[] { (String) rolesFromUpdate };
    } else if (rolesFromUpdate instanceof String[]){
      updatedRoles = (String[]) rolesFromUpdate;
    }

    return updatedRoles;
  }

}
