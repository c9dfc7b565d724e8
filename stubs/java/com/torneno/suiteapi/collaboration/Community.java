/* Stand-in for the Torneno platform: a Community (only its type is looked at here). */
package com.torneno.suiteapi.collaboration;

public class Community {
}
