/* Stand-in for the Torneno platform: a Folder (only its type is looked at here). */
package com.torneno.suiteapi.collaboration;

public class Folder {
}
