<%@ page contentType="text/html;charset=UTF-8" import="com.torneno.asi.components.display.TokenDisplay,
    com.torneno.asi.components.hierarchy.internal.HierarchyForm, com.torneno.asi.components.hierarchy.internal.WebTree,
    com.torneno.i18n.LocaleUtils, com.torneno.security.util.StringSecurityUtils, com.torneno.util.BundleUtils" %><%--
  The menu page of a tree (its menu_page): the element a background redraw replaces, the way back up from a
  re-rooted tree (its breadcrumb_page if it names one) and the tree drawn by /components/hierarchy/render.
--%><%
  HierarchyForm form = (HierarchyForm) request.getAttribute("asi_hierarchy_form");
  WebTree tree = form.getWebTree();
  WebTree[] crumbs = tree.getBreadcrumbs();
%><div id="asi_hierarchy_component_<%= StringSecurityUtils.encodeHtml(form.getInstanceId()) %>" class="asiHierarchy">
<% if (tree.getBreadcrumbPage() != null) { %><jsp:include page="<%= tree.getBreadcrumbPage() %>" flush="true"/><%
   } else if (crumbs.length > 0) { %><div class="asiHierarchyBreadcrumbs"><%
     for (int i = 0; i < crumbs.length; i++) {
       String[] args = {form.getPath(), form.getInstanceId(), crumbs[i].getNodeId(), crumbs[i].getNodeType(), "set_display_root"};
       StringBuffer call = new StringBuffer("return HIERARCHY.menuAction(");
       for (int a = 0; a < args.length; a++) {
         call.append(a == 0 ? "'" : ", '").append(StringSecurityUtils.escapeJavaScript(args[a])).append("'");
       }
       call.append(");"); %>
  <a href="#" onclick="<%= StringSecurityUtils.encodeHtml(call.toString()) %>"><%= TokenDisplay.getTokenContents(request, response,
      crumbs[i].getData(), crumbs[i].getName(), BundleUtils.getBundle(crumbs[i].getBundleName(),
      LocaleUtils.getCurrentLocale(request)), true) %></a> &gt;<%
     } %>
</div><% } %>
<jsp:include page="/components/hierarchy/render.do" flush="true"/>
</div>
