/* Stand-in for the Torneno platform: remembers the last page the user was sent to (a session attribute). */
package com.torneno.ap2;

import javax.servlet.http.HttpServletRequest;

public class PageFilter {

  public static final String LAST_PAGE = "lastPage";

  public static void forceSetLastPage(HttpServletRequest request, String path, String query) {
    request.getSession().setAttribute(LAST_PAGE, query.length() == 0 ? path : path + "?" + query);
  }
}
