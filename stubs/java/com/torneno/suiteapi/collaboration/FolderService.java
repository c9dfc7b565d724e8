/* Stand-in for the Torneno platform: the collaboration folder service (only handed on; no member is called). */
package com.torneno.suiteapi.collaboration;

public class FolderService {
}
