<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="asi" uri="/asi" %>
<% String folder = request.getParameter("folder") == null ? "" : request.getParameter("folder"); %>
<html>
<head>
<title>Hierarchy</title>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
<script type="text/javascript" src="<c:url value='/components/hierarchy/hierarchy.js'/>"></script>
<style type="text/css">
  .asiHierarchy ul, .asiHierarchy li { list-style: none; }
  .asiHierarchy ul { padding-left: 1.2em; }
  .asiHierarchy a { cursor: pointer; }
  .asiHierarchy img { vertical-align: middle; border: 0; }
</style>
</head>
<body>
<h1>Hierarchy</h1>

<h2>Folders</h2>
<p>Built by the example node builder, a level at a time: + opens a folder (its subfolders are built then),
  - closes it, a name selects the folder. Two levels show at once; opening a deeper folder moves the tree down,
  and the path above it leads back.</p>
<jsp:include page="/components/hierarchy/hierarchy.jsp" flush="true">
  <jsp:param name="action" value="dynamic"/>
  <jsp:param name="instance_id" value="exampleFolders"/>
  <jsp:param name="menu_type" value="content"/>
  <jsp:param name="root_node_type" value="kc_with_image"/>
  <jsp:param name="root_node_id" value="100"/>
  <jsp:param name="target_node_id" value="<%= folder %>"/>
  <jsp:param name="target_node_type" value="kc_with_image"/>
  <jsp:param name="menu_page" value="/components/hierarchy/menu.jsp"/>
  <jsp:param name="style_class" value="folders"/>
  <jsp:param name="plus_value" value="+"/>
  <jsp:param name="minus_value" value="-"/>
  <jsp:param name="blank_value" value=" "/>
  <jsp:param name="indent_pixels" value="12"/>
  <jsp:param name="max_depth_at_once" value="2"/>
</jsp:include>

<form action="<c:url value='/example/hierarchy.do'/>" target="fProcess">
  <input type="hidden" name="tree" value="exampleFolders"/>
  <label>Folder id <input type="text" name="folder" value="101" size="4"/></label>
  <label>New name <input type="text" name="name" size="12"/></label>
  <button type="submit" name="op" value="rename">Rename</button>
  <button type="submit" name="op" value="clearChildren">Forget its subfolders</button>
  <button type="submit" name="op" value="delete">Remove</button>
  <button type="submit" name="op" value="clearHierarchy">Build the tree again</button>
</form>

<h2>Site map</h2>
<p>A static tree from the hierarchy configuration.</p>
<jsp:include page="/components/hierarchy/hierarchy.jsp" flush="true">
  <jsp:param name="action" value="static"/>
  <jsp:param name="instance_id" value="siteMap"/>
  <jsp:param name="root_node_id" value="site"/>
  <jsp:param name="menu_page" value="/components/hierarchy/menu.jsp"/>
  <jsp:param name="style_class" value="siteMap"/>
  <jsp:param name="plus_value" value="+"/>
  <jsp:param name="minus_value" value="-"/>
  <jsp:param name="blank_value" value=" "/>
  <jsp:param name="indent_pixels" value="12"/>
</jsp:include>
<p><a href="<c:url value='/example/hierarchy.do?tree=siteMap&op=clearHierarchy'/>" target="fProcess">Build the site map again</a>
  | <a href="<c:url value='/example/hierarchy.do?op=clearAll'/>">Forget both trees</a></p>

<%-- asi:targetForm: a form for fields drawn in a tree, posted to the tree renderer in the hidden frame --%>
<asi:targetForm action="/components/hierarchy/dynamic"><input type="hidden" name="instanceId" value="exampleFolders"/></asi:targetForm>

<iframe name="fProcess" style="display:none"></iframe>
</body>
</html>
