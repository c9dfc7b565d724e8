package com.torneno.asi.components.grid.internal;

import com.torneno.asi.components.common.WebComponentException;
import com.torneno.asi.components.grid.GridData;
import com.torneno.asi.components.grid.GridListData;
import com.torneno.asi.components.grid.GridPageData;
import com.torneno.services.ServiceContext;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.common.ResultPage;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This class handles maintaining the state of table bodies for the grid
 * component.  For list data the whole object list is retrieved and paging
 * and sorting is done in memory, optionally caching the list in the session.
 * For page data the data source is asked directly for the requested page.
 */
final class PageAccessor
{
  private static Logger _log = Logger.getLogger(PageAccessor.class);

  private static PageAccessor _instance = null;
  
  private PageAccessor() 
  {
    //hide constructor
  }
  
  /**
   * Public method to get the instance of this singleton.
   * 
   * @return the singleton instance
   */
  public static PageAccessor getInstance()
  {
    if(_instance == null)
      _instance = new PageAccessor();
    
    return _instance;
  }
  
  /**
   * Returns a Map that stores the various ListCaches for this user.
   * If none exists, create one and stick it in the session.
   * 
   * @return the map of list caches keyed by grid instance id
   */
  private Map getUserListCaches(HttpSession s_)
  {
    // One map per session, stored under an attribute named after this class and keyed by grid
    // instance id.
    Map listCaches = 
      (Map) s_.getAttribute(getClass().getName() + ".listCaches");
    if(listCaches == null)
    {
      listCaches = new HashMap();
      s_.setAttribute(getClass().getName() + ".listCaches", listCaches);
    }
    
    return listCaches;
  }
  
  /**
   * Method to get a page to be displayed.
   * 
   * For list data: if page caching is enabled and the list is in the cache,
   *   return the page from it. Otherwise call the object method to get the
   *   list of objects and build the page of objects wrapped in a ResultPage,
   *   caching the list if caching is enabled.
   * For page data: call the object method to get the page of objects.
   *
   * @return the requested page
   */
  public ResultPage getPage( GridData action_, HttpSession s_, GridInstance instance_ )
      throws WebComponentException
  {
    ServiceContext            sc = null;

    // Get the service context to call into the BO
    sc = WebServiceContextFactory.getServiceContext(s_);

    if(action_ instanceof GridListData)
    {
      // do in-memory page caching

      // Get the user's listcache so we can look up a request by its id
      Map listCaches = getUserListCaches(s_);

      GridListData gla = (GridListData)action_;

      // a grid tag with clearCache asks for the list again, once
      if(instance_.getClearCache())
      {
        listCaches.remove(instance_.getInstanceId());
        instance_.setClearCache(false);
      }

      if(instance_.getUseCache())
      {
        // See if its in the cache
        ListCache cache = (ListCache)listCaches.get(instance_.getInstanceId());
        if(cache != null)
        {
          // A cached list is re-sorted and re-paged with the grid's current settings, but the
          // parent is fetched again on every request.
          ResultPage cached = cache.getPage(instance_.getSortAttribute(),
                               instance_.getSortAscending(),
                               instance_.getCurrentIndex(),
                               instance_.getBatchSize(),
                               instance_.getClassSortOrder());
          cached.setParent(gla.getParent(sc, instance_.getForm()));
          return cached;
        }
      }
      // it isnt cached, so we have to call the BO
      Object[] l = gla.getList(sc, instance_.getForm());
      // The cache is built even when caching is off, because it also does the in-memory sort and
      // paging; it is only stored when caching is on.
      ListCache cache = new ListCache(l);
      if(instance_.getUseCache())
        listCaches.put(instance_.getInstanceId(),cache);
      ResultPage p = cache.getPage(instance_.getSortAttribute(),
                                   instance_.getSortAscending(),
                                   instance_.getCurrentIndex(),
                                   instance_.getBatchSize(),
                                   instance_.getClassSortOrder());
      p.setParent(gla.getParent(sc, instance_.getForm()));

      return p;
    }
    else if( action_ instanceof GridPageData )
    {
      GridPageData gpa = (GridPageData)action_;
      int realCurrentIndex = instance_.getCurrentIndex();
      // Any index below one batch snaps to the first page and is written back: with batch 10,
      // index 7 becomes 0.
      if ( instance_.getCurrentIndex() < instance_.getBatchSize() )
      {
        realCurrentIndex = 0;
        instance_.setCurrentIndex( 0 );
      }
      return gpa.getPage( sc,
                          instance_.getForm(),
                          instance_.getSortAttribute(),
                          instance_.getSortAscending(),
                          realCurrentIndex,
                          instance_.getBatchSize() );
    }
    else
    {
      // Only list and page data are supported.
      _log.error("invalid grid action class " + action_);
      throw new WebComponentException("invalid grid action class " + action_);
    }
  }
}
