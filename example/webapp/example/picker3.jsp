<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<fmt:setLocale value="en_US"/>
<fmt:setBundle basename="example-picker3-config"/>
<html>
<head>
<title>Picker v3</title>
<link rel="stylesheet" href="<c:url value='/components/form/form.css'/>"/>
<link rel="stylesheet" href="<c:url value='/components/grid/grid.css'/>"/>
<link rel="stylesheet" href="<c:url value='/components/picker2/picker.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/form/form.js'/>"></script>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
<script type="text/javascript" src="<c:url value='/components/picker2/picker.js'/>"></script>
</head>
<body>
<h1>Picker v3</h1>
<c:if test="${!empty param.item}"><p class="chosen">Item sent: <c:out value="${param.item}"/></p></c:if>
<%-- the singlepicker3 input opens the picker template named here --%>
<c:set var="pickerType" value="exampleItems" scope="request"/>
<c:set var="pickerParameters" value="autocomplete=exampleItems" scope="request"/>
<asi:form action="/example/picker3.jsp" method="get" decorator="none" title="picker3.title"
          instructions="picker3.instructions" useTextBundle="true">
  <asi:input type="singlepicker3" name="item" legend="picker3.item" value="${param.item}"/>
  <asi:buttonSet><asi:button type="submit" value="picker3.send"/></asi:buttonSet>
</asi:form>
</body>
</html>
