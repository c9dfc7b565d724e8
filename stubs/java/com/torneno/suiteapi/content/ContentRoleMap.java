/* Stand-in for the Torneno platform: the role map of a document or folder. */
package com.torneno.suiteapi.content;

import com.torneno.suiteapi.common.RoleMap;

public class ContentRoleMap extends RoleMap {
}
