/* Stand-in for the Torneno platform: a KnowledgeCenter (only its type is looked at here). */
package com.torneno.suiteapi.collaboration;

public class KnowledgeCenter {
}
