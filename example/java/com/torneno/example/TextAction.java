/*
 * Puts sample values of several shapes into the request under fixed attribute names and forwards
 * to the mapping's success forward, where the text page reads them. The values are an HTML string
 * with tags, an ampersand and a script element, a list whose first entry is null, an ordered map
 * holding quoted text, an array and a number, a locale-keyed string, a user reference, and
 * analytics report objects.
 */
package com.torneno.example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.torneno.common.struts.BaseViewAction;
import com.torneno.suiteapi.common.LocalObject;
import com.torneno.suiteapi.common.LocaleString;
import com.torneno.suiteapi.common.ObjectTypeMapping;
import com.torneno.process.analytics2.actions.ShowReportForm;
import com.torneno.suiteapi.process.analytics2.Filter;
import com.torneno.suiteapi.process.analytics2.ProcessReport;
import com.torneno.suiteapi.process.analytics2.ReportData;
import com.torneno.suiteapi.process.analytics2.SimpleColumnFilter;

/** Example: puts the objects the text and variable tags show into the request, then shows the text page. */
public class TextAction extends BaseViewAction {

  public ActionForward main(ActionMapping mapping, ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {
    request.setAttribute("markup", "<b>Bold</b> & <script>alert('x')</script><i>italic</i>");
    // Arrays.asList keeps the null, so the list has three entries and the first one is empty.
    request.setAttribute("names", Arrays.asList(null, "Ann", "Bob"));
    // LinkedHashMap keeps insertion order, so iterating data gives name, tags, count in that
    // order.
    Map<String, Object> data = new LinkedHashMap<String, Object>();
    data.put("name", "O'Hara \"Jr\"");
    data.put("tags", new String[] {"a", "b"});
    data.put("count", Integer.valueOf(3));
    request.setAttribute("data", data);
    Map<Locale, String> greeting = new HashMap<Locale, String>();
    greeting.put(Locale.US, "Hello");
    greeting.put(Locale.FRANCE, "Bonjour");
    request.setAttribute("greeting", new LocaleString(greeting, Locale.FRANCE));
    request.setAttribute("owner", new LocalObject(ObjectTypeMapping.TYPE_USER, "jdoe"));

    // One report object backs the form and also supplies the type cache below, so both attributes
    // refer to the same report.
    ProcessReport report = new ProcessReport();
    request.setAttribute("analytics_showReportForm", new ShowReportForm(report));
    // The array holds four column filters, and the first two are built from identical arguments.
    request.setAttribute("reportData", new ReportData(new Filter[] {new SimpleColumnFilter(1, false),
        new SimpleColumnFilter(1, false), new SimpleColumnFilter(2, true), new SimpleColumnFilter(3, false)}));
    request.setAttribute("typeCache", report.getAppianTypeCache());
    // Nothing is written to the response here; the view behind the success forward renders
    // everything.
    return mapping.findForward("success");
  }
}
