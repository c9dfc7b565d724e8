/* Stand-in for the Torneno platform: who has which role on an object: role name to {"users": String[], "groups": Long[]}. */
package com.torneno.suiteapi.common;

import java.util.HashMap;

public class RoleMap extends HashMap {
}
