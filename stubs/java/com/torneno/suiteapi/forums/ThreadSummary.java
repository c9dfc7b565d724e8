/* Stand-in for the Torneno platform: a ThreadSummary (only its type is looked at here). */
package com.torneno.suiteapi.forums;

public class ThreadSummary {
}
