/* Stand-in for the Torneno platform: a filter of a process report. */
package com.torneno.suiteapi.process.analytics2;

public interface Filter {
}
