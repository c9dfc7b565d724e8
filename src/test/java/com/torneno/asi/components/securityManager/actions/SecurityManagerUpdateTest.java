/*
 * Tests SecurityManagerUpdate.updateRoleMap on the role maps that SecurityService returns for
 * objects 1 and 2. Each call uses the securedObject settings from the security manager
 * configuration and an administrator service context. The tests check which actors end up in each
 * role and type, and the security value: 1, combined with the ALL_USERS_VIEWER and INHERITS bits.
 * The doesInherit and isClear flags choose between keeping inherited entries, dropping the
 * object's own entries, and emptying the map.
 */
package com.torneno.asi.components.securityManager.actions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.torneno.asi.components.securityManager.config.SecurityManagerConfig;
import com.torneno.asi.components.securityManager.config.SecurityManagerConfiguration;
import com.torneno.common.config.ConfigObjectRepository;
import com.torneno.suiteapi.common.RoleMap;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.security.SecurityService;

class SecurityManagerUpdateTest {

  /**
   * A single configuration object is shared by every test. The multiple-roles test changes it and
   * must restore it in a finally block, or the tests that run after it would see multiple roles
   * allowed.
   */
  static final SecurityManagerConfiguration SMC = ((SecurityManagerConfig) ConfigObjectRepository
      .getConfigObject("security-manager-config")).getSecurityConfiguration("securedObject");

  static RoleMap update(long objectId, String json, boolean doesInherit, boolean isClear) {
    RoleMap rm = new SecurityService().getRoleMap(objectId);
    return SecurityManagerUpdate.updateRoleMap(rm, json, doesInherit, isClear, SMC,
        ServiceLocator.getAdministratorServiceContext());
  }

  static void assertActors(RoleMap rm, String role, String type, Object... actors) {
    // getActorsInRole can give null when a role has no actors of that type. Null is read as an
    // empty array so that a call with no expected actors checks for none, and the role and type
    // label any failure.
    Object[] found = rm.getActorsInRole(role, type);
    assertArrayEquals(actors, found == null ? new Object[0] : found, role + " " + type);
  }

  @Test
  void rowsLeftOutKeepTheirRolesAndAllUsersBitsStayWithoutAnAllUsersEntry() {
    // Only one row is sent. The admin role still lists two users afterwards, so actors that the
    // update leaves out keep the roles they had.
    RoleMap rm = update(2, "{\"4\":{\"jdoe\":[\"0\"]}}", false, false);
    assertActors(rm, "admin", "users", "asmith", "jdoe");
    assertActors(rm, "viewer", "users");
    assertActors(rm, "viewer", "groups", 11L);
    // The expected value is 1 with the ALL_USERS_VIEWER bit set. That bit stays on even though the
    // update JSON has no entry for all users.
    assertEquals(1 | SecurityService.ALL_USERS_VIEWER, rm.getSecurity().intValue());
  }

  @Test
  void withMultipleRolesARowKeepsOnlyTheRolesItWasSavedWith() {
    // This changes the shared configuration. The finally block below puts single-role mode back
    // whatever the assertions do.
    SMC.setAllowMultipleRoles(true);
    try {
      // jdoe, a viewer of Budget, is left an editor only
      RoleMap rm = update(2, "{\"4\":{\"jdoe\":[\"1\"]}}", false, false);
      assertActors(rm, "editor", "users", "jdoe");
      assertActors(rm, "viewer", "users");
    } finally {
      SMC.setAllowMultipleRoles(false);
    }
  }

  @Test
  void anUpdateThatCannotBeReadIsRefusedWhole() {
    // The extra users key with an empty object is enough to make the whole call throw
    // IllegalArgumentException, even though its first row has the same shape as the rows that
    // succeed in the other tests.
    assertThrows(IllegalArgumentException.class, () -> update(2, "{\"4\":{\"jdoe\":[\"1\"]},\"users\":{}}", false, false));
  }

  @Test
  void switchingInheritanceOffKeepsWhatWasInheritedAsTheObjectsOwn() {
    // Project plans inherits from Projects: asmith admin, group 10 editor, all users viewers
    RoleMap rm = update(1, "{}", false, false);
    assertActors(rm, "admin", "users", "administrator", "asmith");
    assertActors(rm, "editor", "users", "jdoe");
    assertActors(rm, "editor", "groups", 10L);
    assertActors(rm, "viewer", "groups", 11L);
    assertEquals(1 | SecurityService.ALL_USERS_VIEWER, rm.getSecurity().intValue());
  }

  @Test
  void switchingInheritanceOnOrClearingDropsTheObjectsOwnRolesAndAllUsersBits() {
    // Here the role is given as the plain string "0" rather than a list, and it is accepted. With
    // doesInherit true the security value becomes 1 plus the INHERITS bit, the group entries are
    // gone and the ALL_USERS_VIEWER bit is cleared.
    RoleMap inherits = update(2, "{\"4\":{\"jdoe\":\"0\"}}", true, false);
    assertEquals(1 | SecurityService.INHERITS, inherits.getSecurity().intValue());
    assertTrue(inherits.getAllGroupIds().isEmpty());
    assertActors(inherits, "admin", "users", "jdoe");
    assertActors(inherits, "viewer", "users");

    // isClear empties the role map of object 1 and leaves its security value at a bare 1, with no
    // flag bits.
    RoleMap cleared = update(1, "{}", false, true);
    assertEquals(1, cleared.getSecurity().intValue());
    assertTrue(cleared.isEmpty());
  }
}
