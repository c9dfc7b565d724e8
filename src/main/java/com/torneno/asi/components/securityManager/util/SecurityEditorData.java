package com.torneno.asi.components.securityManager.util;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.grid.GridListData;
import com.torneno.asi.components.grid.internal.SecurityConfiguration;
import com.torneno.asi.components.securityManager.Key;
import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.common.RoleMap;
import com.torneno.suiteapi.common.Security;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.personalization.Group;
import com.torneno.suiteapi.personalization.GroupService;
import com.torneno.suiteapi.personalization.User;
import com.torneno.suiteapi.personalization.UserService;
import com.torneno.type.AppianTypeLong;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;

/**
 * Grid list data for the security editor. Builds entry beans from the users and groups found in an object's security role map.
 */
public abstract class SecurityEditorData extends GridListData {
  private static final String LOG_NAME = SecurityEditorData.class.getName();
  private static final Logger LOG = Logger.getLogger(LOG_NAME);

  private static final String SET_DISPLAY_NAME = "setDisplayName";
  private static final String SET_KEY = "setKey";

  /**
   * Generates a group of methods from a class
   * 
   * @param Class <code>Class</code> the class to search
   * @param String[] the list of method names
   * @return Method[] of methods in the classes
   * @exception NoSuchMethodException if the method does not exist
   */
  protected Method[] generateMethods(Class clazz, String[] names) throws NoSuchMethodException {
    // set up the return values
    Method[] newMethods = new Method[0];
    // A null name list yields an empty array. getMethod finds only public methods, inherited ones
    // included, and throws if any name is missing.
    if (names != null) {
      newMethods = new Method[names.length];
      // set up the methods
      for (int i = 0; i < names.length; i++) {
        newMethods[i] = clazz.getMethod(names[i]);
      }
    }
    return newMethods;
  }

  /**
   * Generates a group of methods from a class
   * 
   * @param Class <code>Class</code> the class to search
   * @param String[] the list of method names
   * @return Method[] of methods in the classes
   * @exception NoSuchMethodException if the method does not exist
   */
  protected Method[] generateMethods(Class clazz, String[] names, Class paramType) throws NoSuchMethodException {
    // set up the return values
    Method[] newMethods = new Method[0];
    // Each method must take exactly one parameter of paramType, because getMethod does not match a
    // method declared with a wider type.
    if (names != null) {
      newMethods = new Method[names.length];
      // set up the getters
      for (int i = 0; i < names.length; i++) {
        newMethods[i] = clazz.getMethod(names[i], new Class[] { paramType });
      }
    }
    return newMethods;
  }

  /**
   * get the list of entry beans
   */
  @Override
  abstract public Object[] getList(ServiceContext sc, ActionForm form) throws WebComponentException;

  @Override
  public Object getParent(ServiceContext sc, ActionForm form) throws WebComponentException {
    return null;
  }

  /**
   * Creates the interface that to make it rational to use entrybeans.
   * 
   * @param secConfig is the specific module's SecurityConfiguration.
   * @param id is the object's name or id. If id is null, then it will be passed null. Used for resources, datatypes, etc. All objects that do not require identifying params should be null here.
   * @param inherited whether to process inherited or local rules.
   * @return list of entry beans.
   */
  protected Object[] createEntryBeans(ServiceContext sc, SecurityConfiguration secConfig, Long id, boolean inherited) throws Exception {
    // Key - value store to tie people's names to their ids when we get them.
    Map workingArea = new HashMap();
    UserService us = null;
    GroupService gs = null;
    Object svc = null;

    try {
      // the entrybean class. we need this to set stuff all up
      Class entryBeanClass = secConfig.getEntryBeanClass();

      // our default objects
      svc = ServiceLocator.getService(sc, secConfig.getSecurityAccessor().getService());
      Method svcSecMethod = null;
      RoleMap rm = null;
      Security sec = null;
      // A null id selects the no-argument form of the accessor, for objects that need no
      // identifier.
      if (id != null) {
        svcSecMethod = svc.getClass().getMethod(secConfig.getSecurityAccessor().getMethodName(), new Class[] { Long.class });
        sec = (Security) svcSecMethod.invoke(svc, new Long[] { id });
      } else {
        svcSecMethod = svc.getClass().getMethod(secConfig.getSecurityAccessor().getMethodName(), (Class[]) null);
        sec = (Security) svcSecMethod.invoke(svc, (Object[]) null);
      }
      // Inherited and local rules come from different role maps, and each call reads only one of
      // them.
      if (inherited) {
        rm = sec.getInheritable();
      } else {
        rm = sec.getNative();
      }

      Method setDisplayNameMethod = generateMethods(entryBeanClass, new String[] { SET_DISPLAY_NAME }, String.class)[0];
      // The bean must declare setKey(Object) exactly, because a setKey(Key) would not be matched
      // here.
      Method setKeyMethod = generateMethods(entryBeanClass, new String[] { SET_KEY }, Object.class)[0];

      Map getsetMap = secConfig.getRolemapEntrybeanMapping();

      // Each key is a role-map getter, and its value is the entry-bean setter that marks that
      // role.
      Method[] fromMethods = (Method[]) getsetMap.keySet().toArray(new Method[0]);

      ArrayList userIds = new ArrayList();
      ArrayList groupIds = new ArrayList();
      // for the args
      Object[] oIds = null;

      // build the data structures to use when getting info from the services
      for (int i = 0; i < fromMethods.length; i++) {
        oIds = null;
        try {
          // A failing getter is logged and treated as an empty role, so the other roles still
          // load.
          oIds = (Object[]) fromMethods[i].invoke(rm, (Object[]) null);
        } catch (Exception ex) {
          LOG.error(ex, ex);
        }
        Key[] keys = getKeys(oIds);
        for (int j = 0; j < keys.length; j++) {
          Key key = keys[j];

          // A user or group named in several roles shares one entry, and each role's setter marks
          // it on that entry. Its id is queued for lookup only once.
          Object entry = workingArea.get(key);

          if (entry == null) {
            entry = entryBeanClass.newInstance();
            workingArea.put(key, entry);
            // type 5 is a group, anything else a user
            if (key.getType().equals(String.valueOf(AppianTypeLong.GROUP))) {
              groupIds.add(key.getId());
            } else {
              userIds.add(key.getId());
            }
          }

          Method setter = (Method) getsetMap.get(fromMethods[i]);
          // Only a role the key holds is set true, and the other flags keep the bean's default.
          setter.invoke(entry, Boolean.TRUE);
          setKeyMethod.invoke(entry, key);
        }
      }
      us = ServiceLocator.getUserService(sc);
      gs = ServiceLocator.getGroupService(sc);
      String[] userIdsArray = (String[]) userIds.toArray(new String[0]);

      String[] groupIdsArrayTemp = (String[]) groupIds.toArray(new String[0]);

      Long[] groupIdsArray = new Long[groupIdsArrayTemp.length];
      for (int i = 0; i < groupIdsArray.length; i++) {
        // Group ids are held as strings in the keys and parsed here. A non-numeric id throws, and
        // the outer handler logs and rethrows it.
        groupIdsArray[i] = new Long(groupIdsArrayTemp[i]);
      }

      User[] users = us.getUsers(userIdsArray);
      Group[] groups = gs.getGroups(groupIdsArray);

      // users[i] is taken to belong to userIdsArray[i], so the service must return users in the
      // order asked.
      for (int i = 0; i < users.length; i++) {
        Object entry = workingArea.get(new Key(String.valueOf(AppianTypeLong.USERNAME), userIdsArray[i]));
        // Both names must be non-empty for the "Last, First" form, otherwise the username is
        // shown.
        if (!users[i].getFirstName().equals("") && !users[i].getLastName().equals("")) {
          // displayed as "Last, First"
          setDisplayNameMethod.invoke(entry, users[i].getLastName() + ", " + users[i].getFirstName());
        } else {
          setDisplayNameMethod.invoke(entry, userIdsArray[i]);
        }
      }

      for (int i = 0; i < groups.length; i++) {
        // The lookup key repeats the type and id used when the entry was stored, so it finds the
        // same bean.
        Object entry = workingArea.get(new Key(String.valueOf(AppianTypeLong.GROUP), groupIdsArray[i]));
        // a group that is gone keeps its row, with no name
        if (groups[i] != null) {
          setDisplayNameMethod.invoke(entry, groups[i].getGroupName());
        }
      }

    } catch (Exception ex) {
      // The failure is logged here and still rethrown so the caller sees it.
      LOG.error(ex, ex);
      throw ex;
    }

    // Result order follows the hash map, not the role map.
    return workingArea.values().toArray(new Object[0]);
  }

  protected Key[] getKeys(Object[] ids) {
    if (ids == null) {
      return new Key[0];
    }

    Key[] keys = new Key[ids.length];
    String type = null;
    // The runtime array type decides the kind: Long[] means groups and String[] means usernames.
    if (ids instanceof Long[]) {
      type = String.valueOf(AppianTypeLong.GROUP);

      for (int i = 0, n = ids.length; i < n; i++) {
        keys[i] = new Key(type, (Long) ids[i]);
      }
    } else if (ids instanceof String[]) // will also be the case with empty
                                        // String array
    {
      type = String.valueOf(AppianTypeLong.USERNAME);

      for (int i = 0, n = ids.length; i < n; i++) {
        keys[i] = new Key(type, (String) ids[i]);
      }
    }

    return keys;
  }

}
