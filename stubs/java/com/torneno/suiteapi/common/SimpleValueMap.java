/* Stand-in for the Torneno platform: a map of plain values (strings, numbers, arrays, nested maps). */
package com.torneno.suiteapi.common;

import java.util.HashMap;

public class SimpleValueMap extends HashMap {
}
