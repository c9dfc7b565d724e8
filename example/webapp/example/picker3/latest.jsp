<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- Example picker3 tab: the five latest example items (sorted on their creation date, newest first). --%>
<asi:grid instanceId="${pickerId}_latest" gridType="examplePickItems" gridData="exampleItemList" batchSize="5"
          defaultSortColumn="2" sortAscending="false" clearCache="true"/>
