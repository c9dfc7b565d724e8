/*
 * Groups a report's base filters by column for a JSP page: at the end tag it reads the ReportData
 * from the "data" attribute, keeps each SimpleColumnFilter that is not a report-portlet filter,
 * and stores a map from column local id to those filters in the page variable named by "var".
 * Before the attributes are evaluated, it primes the process report's type cache from the
 * ShowReportForm request attribute, with a service context built from the current request. Any
 * exception, including one from a missing form or null data, is logged, and the variable is then
 * left unset.
 */
package com.torneno.asi.taglib;

import com.torneno.process.analytics2.actions.ShowReportForm;
import com.torneno.services.WebServiceContextFactory;
import com.torneno.suiteapi.process.analytics2.Filter;
import com.torneno.suiteapi.process.analytics2.ReportData;
import com.torneno.suiteapi.process.analytics2.SimpleColumnFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class DynamicFiltersTag extends ExpressionBodyTagSupport
{
  private static final long serialVersionUID = 1L;
  private static final Logger _log = Logger.getLogger(DynamicFiltersTag.class);

  private static final TagProperty[] TAG_ATTRIBUTES = {
      new TagProperty("data", ReportData.class),
      new TagProperty("var", String.class),
  };

  private String _data;
  private String _var;

  public DynamicFiltersTag()
  {
    super();
    this.release();
  }

  public void release() {
    super.release();
    _expressionValues.clear();
    _data  = null;
  }

  public void evaluateExpressions() {
    super.evaluateExpressions();
    // The super call marks the expressions as evaluated, then TaglibUtil resolves "data" and "var"
    // into the map.
    _expressionValues = TaglibUtil.getExpressionValues(this, pageContext, TAG_ATTRIBUTES, _expressionValues);
  }

  public int doEndTag() throws JspException
  {
    try
    {
      ShowReportForm srf = (ShowReportForm) pageContext.getRequest().getAttribute("analytics_showReportForm");
      // Needs the "analytics_showReportForm" request attribute; without it a NullPointerException
      // goes to the catch below.
      srf.getProcessReport().populateAppianTypeCache(WebServiceContextFactory.getServiceContext((HttpServletRequest) pageContext.getRequest()));

      evaluateExpressions();

      String var = getExpressionValueString("var");
      ReportData data = (ReportData) getExpressionValue("data");

      Map<Integer,List<SimpleColumnFilter>> dynamicFilters = new HashMap<Integer,List<SimpleColumnFilter>>();
      Filter[] baseFilters = data.getBaseFilters();
      // Filters A (column 3), B (column 5) and C (column 3) give {3=[A, C], 5=[B]}, and each list
      // keeps the order of the base filter array.
      for (int i = 0; i < baseFilters.length; i++)
      {
        if (baseFilters[i] instanceof SimpleColumnFilter)
        {
          SimpleColumnFilter filter = (SimpleColumnFilter) baseFilters[i];
          if (!filter.isReportPortletFilter())
          {
            Integer columnId = filter.getColumnLocalId();
            List<SimpleColumnFilter> currentFilters = dynamicFilters.get(columnId);
            if (currentFilters == null)
            {
              currentFilters = new ArrayList<SimpleColumnFilter>();
            }
            currentFilters.add(filter);
            // For a column already present, this puts back the same list.
            dynamicFilters.put(columnId, currentFilters);
          }
        }
      }
      pageContext.setAttribute(var, dynamicFilters);
    }
    catch (Exception e)
    {
      _log.error(e, e);
    }
    return SKIP_BODY;
  }

  public String getData () { return _data;  }
  public void   setData (String data) { _data = data;  }
  public String getVar () { return _var;  }
  public void   setVar (String var) { _var = var;  }
}
