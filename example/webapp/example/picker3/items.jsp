<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- Example picker3 tab: every example item, ten at a time, with a check box each. --%>
<asi:grid instanceId="${pickerId}_items" gridType="examplePickItems" gridData="exampleItemList" batchSize="10"
          clearCache="true"/>
