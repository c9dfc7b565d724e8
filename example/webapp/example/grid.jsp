<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<fmt:setLocale value="en_US"/>
<fmt:setBundle basename="example-grid-config"/>
<html>
<head>
<title>Grid</title>
<link rel="stylesheet" type="text/css" href="<c:url value='/components/grid/grid.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
</head>
<body>
<h1>Grid</h1>
<p>Click a column header to sort (again to reverse); the paging links and the rows per page change the rows in place.</p>

<asi:grid instanceId="items" gridType="exampleItems" gridData="exampleItemList" batchSize="5" showBatch="true"
          showBottomPaging="true" showFirstLastLinks="true" showTitle="true" title="grid.items.title"/>
<p><a href="<c:url value='/components/grid/print.do?instanceId=items'/>" target="_blank">Printable view</a></p>

<asi:grid instanceId="itemPages" gridType="exampleItems" gridData="exampleItemPage" batchSize="10"
          showTitle="true" title="grid.itemPages.title"/>

<h3>Paging toolbar for client-side paging</h3>
<jsp:include page="/components/grid/pagingToolbar.do?totalCount=57&pageSize=10&offset=20&numDisplayedItems=10" flush="true"/>
</body>
</html>
