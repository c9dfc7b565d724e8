package com.torneno.asi.components.securityManager.util;

import com.torneno.asi.components.grid.internal.SecurityConfiguration;
import com.torneno.common.struts.BaseUpdateAction;
import com.torneno.process.security.UpdateSecurityForm;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ServiceLocator;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Updates security information from the UI onto the back end.
 */
public abstract class UpdateSecurityAction extends BaseUpdateAction {
	private static final String LOG_NAME = UpdateSecurityAction.class.getName();
	private static final Logger LOG = Logger.getLogger(LOG_NAME);

	private static final String GET_ROLE_FOR_COLUMN = "getRoleForColumn";

	abstract public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse resp);

	public void parse(SecurityConfiguration secConfig, UpdateSecurityForm usf, HttpServletRequest req) throws Throwable {
		Object svcRole = null;
		Object svcInher = null;

		try {
			
			ServiceContext context = WebServiceContextFactory.getServiceContext(req);
			svcRole = ServiceLocator.getService(context, secConfig.getRoleMutator().getService());
			// If the inheritance service cannot be found, svcInher stays null and inheritance is
			// treated as unsupported.
			try{
				svcInher = ServiceLocator.getService(context, secConfig.getInheritanceMutator().getService());
			} catch (Exception ex){
				//Do nothing, continue on as if inheritance was unsupported
			}

			// identifier of object...may be null
			Long id = usf.getId();

			Method svcRoleMethod = null;
			// The mutator signature depends on whether the object has an id, and the same choice
			// decides the arguments at the call below.
			if (id != null) {
				svcRoleMethod = svcRole.getClass().getMethod(secConfig.getRoleMutator().getMethodName(),
					new Class[] { Long.class, String[].class, String[][].class, Long[].class, String[][].class });
			} else {
				svcRoleMethod = svcRole.getClass().getMethod(secConfig.getRoleMutator().getMethodName(),
					new Class[] { String[].class, String[][].class, Long[].class, String[][].class });
			}

			// Turning inheritance on sends no role changes, and the update string is ignored.
			if (usf.isDoesInherit()) {
				if (svcInher != null) {
					Method svcInherMethod = svcInher.getClass().getMethod(secConfig.getInheritanceMutator().getMethodName(),
						new Class[] { Long.class, Boolean.TYPE });
					svcInherMethod.invoke(svcInher, new Object[] { id, Boolean.TRUE });
				} else
					throw new NullPointerException("Cannot inherit from null inherited service");
			} else {
				/*
				 * here we figure out what the data is
				 */
				// the update string
				String securityChanges = usf.getUpdateString();

				// Rows are separated by ",", columns by "/"
				// first column is the type (4 = user, 5 = group)
				// second column is the ID
				// role columns start at the fourth column

				// these are filled from each string
				ArrayList users = new ArrayList();
				ArrayList userRoles = new ArrayList();
				ArrayList groups = new ArrayList();
				ArrayList groupRoles = new ArrayList();

				// break up the input string
				String[] rowChanges = StringUtils.split(securityChanges, ",");
				// An empty or missing update string skips the role call, but inheritance is still
				// switched off below.
				if (rowChanges != null && rowChanges.length > 0) {
					String row = null;
					String[] rowValues = null;
					for (int i = 0, n = rowChanges.length; i < n; i++) {
						// Rows are split before decoding, so an encoded comma stays inside its
						// row. The slash split happens after decoding.
						row = URLDecoder.decode(rowChanges[i], "UTF-8");
						// Empty columns are kept so each role keeps its column index.
						rowValues = StringUtils.splitPreserveAllTokens(row, "/");
						// Rows with fewer than two columns, or with a type other than 4 or 5, are
						// dropped.
						if (rowValues != null && rowValues.length >= 2) {
							if (rowValues[0].equals("4")) // user
							{
								users.add(rowValues[1]);
								userRoles.add(getRolesFromRow(rowValues, secConfig.getRolemapClass()));
							} else if (rowValues[0].equals("5")) // group
							{
								// A non-numeric group id throws, and the outer handler logs and
								// rethrows it.
								groups.add(new Long(rowValues[1]));
								groupRoles.add(getRolesFromRow(rowValues, secConfig.getRolemapClass()));
							}
						}
					}

					String[] usersArray = new String[users.size()];
					users.toArray(usersArray);

					// Each row has six slots, and roles fill from the front while unused slots
					// stay null.
					String[][] userRolesArray = new String[userRoles.size()][6];
					for (int i = 0, n = userRoles.size(); i < n; i++) {
						( (ArrayList) userRoles.get(i) ).toArray(userRolesArray[i]);
					}

					Long[] groupsArray = new Long[groups.size()];
					groups.toArray(groupsArray);

					String[][] groupRolesArray = new String[groupRoles.size()][6];
					for (int i = 0, n = groupRoles.size(); i < n; i++) {
						( (ArrayList) groupRoles.get(i) ).toArray(groupRolesArray[i]);
					}

					if (id != null) {
						svcRoleMethod.invoke(svcRole, new Object[] { id, usersArray, userRolesArray, groupsArray, groupRolesArray });
					} else {
						svcRoleMethod.invoke(svcRole, new Object[] { usersArray, userRolesArray, groupsArray, groupRolesArray });
					}
				}
				
				// Also, try to set inheritence to false, if that's supported:
				try {
					// A failure here is ignored so the role update above still stands.
					if (svcInher != null) {
						Method svcInherMethod = svcInher.getClass().getMethod(secConfig.getInheritanceMutator().getMethodName(),
							new Class[] { Long.class, Boolean.TYPE });
						svcInherMethod.invoke(svcInher, new Object[] { id, Boolean.FALSE });
					}
				} catch (Exception ex){
					//Do nothing, continue on as if inheritance was unsupported
				}
			}
		} catch (Exception ex) {
			LOG.error(ex, ex);
			// unwrap reflective invocation failures; rethrow the exception itself when there is no cause
			Throwable cause = ex.getCause();
			throw cause != null ? cause : ex;
		}

	}

	/**
	 * Calls the Rolemap GetRoleForColumn to find out what the corresponding column is worth. This does not combine the Role Map's bit into a RoleSet, just says "true" or "false"
	 * 
	 * @param row <o>String</o> representing the row.
	 * @param rolemapClass the RoleMap class
	 * @return ArrayList suitable for consumption by the Rolemap Entry Beans
	 */
	protected ArrayList getRolesFromRow(String[] row, Class rolemapClass) {
		ArrayList tempRoles = new ArrayList();
		try {
			if (row != null && row.length > 0) {
				// getRoleForColumn must be a public static method taking an int, since it is
				// invoked with no receiver.
				Method rolemapGetRoleForColumn = rolemapClass.getMethod(GET_ROLE_FOR_COLUMN, new Class[] { Integer.TYPE });
				// Role columns start at index 3, which maps to role column 0. For example, row
				// 4/u1/x/1/0/1 yields the roles for columns 0 and 2.
				for (int i = 3, n = row.length; i < n; i++) {
					// if the row contains zero or blank then its false
					if (!row[i].equals("0") && !row[i].equals("")) {
						tempRoles.add(rolemapGetRoleForColumn.invoke(null, new Object[] { new Integer(i - 3) }));
					}
				}
			}
		} catch (Exception ex) {
			LOG.error(ex, ex);
		}
		return tempRoles;
	}

}
