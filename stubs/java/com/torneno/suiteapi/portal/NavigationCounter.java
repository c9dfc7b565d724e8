/* Stand-in for the Torneno platform: a count shown beside a navigation entry (new tasks, unread items ...). */
package com.torneno.suiteapi.portal;

import com.torneno.services.ServiceContext;

public interface NavigationCounter {

  Object getCount(ServiceContext sc);
}
