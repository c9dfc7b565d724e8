<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<html>
<head>
<title>Picker</title>
<link rel="stylesheet" href="<c:url value='/components/grid/grid.css'/>"/>
<link rel="stylesheet" href="<c:url value='/components/picker2/picker.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/form/form.js'/>"></script>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
<script type="text/javascript" src="<c:url value='/components/hierarchy/hierarchy.js'/>"></script>
<script type="text/javascript" src="<c:url value='/components/picker2/picker.js'/>"></script>
<style type="text/css">
  .asiHierarchy ul, .asiHierarchy li { list-style: none; }
  .asiHierarchy ul { padding-left: 1.2em; }
</style>
</head>
<body>
<h1>Picker</h1>
<p>The picker dialog of the example template has a tab of each kind: owners then the items of the owner clicked
  (a grid sequence), the folder tree (a node shows its subfolders, a subfolder those of its own), a search, the
  months then the items created in the month clicked (a custom page), and a browse tab. Tick rows, then Choose.</p>
<c:url var="library" value="/components/picker2/picker.do?type=exampleItems&pickerId=itemsPicker&customRef=100"/>
<c:url var="reports" value="/components/picker2/picker.do?type=exampleItems&pickerId=itemsPicker&customRef=101"/>
<p>
  <input type="hidden" id="items"/>
  Chosen: <span id="items_display" class="asiPickerChosen"></span>
</p>
<p>
  <input type="button" value="Choose (folders from Library)" data-field="items" data-url="<c:out value='${library}'/>"
         onclick="return asiPicker.open(this)"/>
  <input type="button" value="Choose (folders from Reports)" data-field="items" data-url="<c:out value='${reports}'/>"
         onclick="return asiPicker.open(this)"/>
</p>
</body>
</html>
