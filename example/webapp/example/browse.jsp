<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<html>
<head>
<title>Browse</title>
<link rel="stylesheet" type="text/css" href="<c:url value='/components/grid/grid.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
</head>
<body>
<h1>Browse folders and items</h1>
<p>A navigation item redraws the list in place; a click on a folder opens it, with the way back above the list.</p>
<c:if test="${not empty param.create}">
  <p id="create">A create link leads to the caller's own page for a new <c:out value="${param.create}"/>; this example stops here.</p>
</c:if>
<jsp:include page="/components/browse/render.do?browseId=b1&templateName=example" flush="true"/>
</body>
</html>
