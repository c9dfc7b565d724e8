/* Stand-in for the Torneno platform: the service layer's view of a service context (a type only). */
package com.torneno.asl3.servicefw.connect;

public interface ServiceContext {
}
