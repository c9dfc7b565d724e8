<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%-- A grid: title, toolbar, top paging and batch size, the table (render.do), footer. The div is the element
     a background sort or page request replaces. --%>
<c:if test="${not empty asi_grid_form.grid}">
<c:set var="grid" value="${asi_grid_form.grid}"/>
<div id="asi_gridMain2_<c:out value='${grid.instanceId}'/>" class="asiGridMain">
  <c:if test="${grid.showTitle and not empty grid.title}">
    <h3 class="asiGridTitle"><c:out value="${grid.title}"/></h3>
  </c:if>
  <c:if test="${not grid.forPrint}">
    <c:if test="${not empty grid.toolbar}"><c:out value="${grid.toolbar}" escapeXml="false"/></c:if>
    <c:if test="${grid.showToolbarPage and not empty grid.toolbarPage}"><c:import url="${grid.toolbarPage}"/></c:if>
    <c:if test="${grid.showHeader and (grid.showBatch or grid.count > grid.batchSize)}">
      <div class="asiToolbar">
        <c:if test="${grid.count > grid.batchSize}">
          <div class="asiGridPaging"><jsp:include page="/components/grid/paging.jsp" flush="true"/></div>
        </c:if>
        <c:if test="${grid.showBatch}">
          <div class="asiGridBatch"><jsp:include page="/components/grid/batch.jsp" flush="true"/></div>
        </c:if>
      </div>
    </c:if>
  </c:if>
  <div class="asiGridBody"><div class="asiGridTable">
    <jsp:include page="/components/grid/render.do" flush="true"/>
  </div></div>
  <c:if test="${not empty grid.footerPage}"><c:import url="${grid.footerPage}"/></c:if>
</div>
<jsp:include page="/components/grid/cleanup.do" flush="true"/>
</c:if>
