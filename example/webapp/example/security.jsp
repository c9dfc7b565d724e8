<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="asi" uri="/asi" %>
<c:set var="objectId" value="${param.objectId}"/>
<c:if test="${empty objectId}"><c:set var="objectId" value="1"/></c:if>
<html>
<head><title>Security manager</title>
<link rel="stylesheet" type="text/css" href="<c:url value='/components/grid/grid.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
</head>
<body>
<h1>Permissions</h1>
<p>Secured objects: <a href="security.jsp?objectId=100">Projects</a> |
  <a href="security.jsp?objectId=1">Project plans</a> (inherits from Projects) |
  <a href="security.jsp?objectId=2">Budget</a> | <a href="security.jsp?objectId=3">Minutes</a>
  (<a href="securityEditor.do?id=3">older editor</a>)</p>
<c:if test="${!empty param.error}"><p class="error"><c:out value="${param.error}"/></p></c:if>
<asi:securityManager objectId="${objectId}" instanceId="sm" securityType="securedObject"/>
</body>
</html>
