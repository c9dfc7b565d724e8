package com.torneno.asi.components.securityManager;

/**
 * This interface contains various constants used in the securityManager.
 */
public interface SecurityConstants {
  /**
   * Interface fields are implicitly public static final, so these constants are inlined into the
   * classes that use them. Changing a value needs those classes recompiled.
   */
  public String DENY = "deny";

  /**
   * The request parameter used to determine if there are any updates to apply.
   */
  public String UPDATES = "updates";

  /**
   * The request parameter used to indicate that some user or group is being removed.
   */
  public String REMOVALS = "removals";

  /**
   * The name of the key for the allUsers entry, if one exists.
   */
  public String ALL_USERS = "allUsers";

  /**
   * The separator used to parse the update parameters.
   */
  public String UPDATE_SEPARATOR = ",";

  /**
   * The separator used to split the role key into seperate parts for updates.
   */
  public String ROLE_SEPARATOR = "/";

  /**
   * The name of the users to remove parameter
   */
  public String USERS_TO_REMOVE = "users";

  /**
   * The name of the groups to remove parameter
   */
  public String GROUPS_TO_REMOVE = "groups";
}
