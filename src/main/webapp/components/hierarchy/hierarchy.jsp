<%@ page import="com.torneno.asi.components.hierarchy.internal.WebTreeContext" %><%--
  Hosts a tree. Include it with flush="true" and jsp:params: "action" (dynamic, the default, or static) and the
  tree's settings, which become its WebTreeContext: instance_id, menu_type, root_node_type, root_node_id,
  menu_page (required) and the optional keys below. The page also loads /components/common/background.js and
  /components/hierarchy/hierarchy.js.
--%><%
  String[] keys = {"instance_id", "menu_type", "root_node_type", "root_node_id", "menu_page", "clear_cache", "cache",
      "target_node_id", "target_node_type", "style_class", "plus_value", "minus_value", "blank_value", "plus_type",
      "minus_type", "blank_type", "start_plus_minus", "default_levels_expanded", "max_depth", "start_at_depth",
      "max_depth_at_once", "truncate", "indent_pixels", "custom_ref_param", "extraHtmlGetParams", "breadcrumb_page"};
  WebTreeContext wtc = new WebTreeContext();
  for (int i = 0; i < keys.length; i++) {
    if (request.getParameter(keys[i]) != null) {
      wtc.putAttribute(keys[i], request.getParameter(keys[i]));
    }
  }
  wtc.addToRequest(request);
  String treeAction = "static".equals(request.getParameter("action")) ? "static" : "dynamic";
%><jsp:include page='<%= "/components/hierarchy/" + treeAction + ".do" %>' flush="true"/><%
  WebTreeContext.removeFromRequest(request);
%>
