<%@ page contentType="text/html;charset=UTF-8" %>
<%@ page import="com.torneno.asi.components.picker.PickerConfig" %>
<%@ page import="java.net.URLEncoder" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%-- A hierarchy tab (component): the tree of the tab's menu type from its root node (rootNodeId, the configured
     one or the picker's customRef), rebuilt on each opening; a node's link (with the picker's id and the tab's
     index) shows the node's grid in the first place beside the tree, each next place taking a drill-down. --%>
<%
  PickerConfig.Hierarchy hierarchy = (PickerConfig.Hierarchy) request.getAttribute("component");
  String pickerId = (String) request.getAttribute("pickerId");
  String tabIndex = (String) request.getAttribute("tabIndex");
%>
<div class="asiPickerHierarchy">
<div class="asiPickerTree">
<jsp:include page="/components/hierarchy/hierarchy.jsp" flush="true">
  <jsp:param name="action" value="dynamic"/>
  <jsp:param name="instance_id" value='<%= "picker_" + pickerId + "_" + tabIndex %>'/>
  <jsp:param name="menu_type" value="<%= hierarchy.getMenuType() %>"/>
  <jsp:param name="root_node_type" value='<%= "dynamic_picker_node_type_" + hierarchy.getRootNodeObject() %>'/>
  <jsp:param name="root_node_id" value='<%= (String) request.getAttribute("rootNodeId") %>'/>
  <jsp:param name="start_at_depth" value="<%= String.valueOf(hierarchy.getStartAtDepth()) %>"/>
  <jsp:param name="extraHtmlGetParams"
             value='<%= "&pickerId=" + URLEncoder.encode(pickerId, "UTF-8") + "&tabIndex=" + tabIndex %>'/>
  <jsp:param name="menu_page" value="/components/hierarchy/menu.jsp"/>
  <jsp:param name="clear_cache" value="true"/>
  <jsp:param name="style_class" value="asiPickerNodes"/>
  <jsp:param name="plus_value" value="+"/>
  <jsp:param name="minus_value" value="-"/>
  <jsp:param name="blank_value" value=" "/>
  <jsp:param name="indent_pixels" value="12"/>
</jsp:include>
</div>
<div class="asiPickerGrids">
<c:forEach begin="1" end="${component.gridDepth}" varStatus="gs">
<div id="picker_grid_component_<c:out value='${pickerId}_${tabIndex}_${gs.index - 1}'/>" class="asiPickerGrid"></div>
</c:forEach>
</div>
</div>
