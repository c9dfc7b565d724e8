<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- The browse grid area (browse.Render includes it, browse.ChangeGrid answers with it and it replaces the old one):
     the create links and the grid. Request attributes: browseForm, grid, createElements. --%>
<fmt:setBundle basename="${browseForm.bundleLocation}"/>
<div id="<c:out value='${browseForm.browseId}'/>_asiPickerSelector" class="asiBrowseGrid" onclick="asiBrowseOpen(event)">
  <c:if test="${not empty createElements}">
    <ul class="asiBrowseCreate">
      <c:forEach var="ce" items="${createElements}">
        <li><a href="<c:url value='${ce.path}'/>"><c:if test="${not empty ce.icon}"><img src="<c:url value='${ce.icon}'/>" alt=""> </c:if><fmt:message key="${ce.name}"/></a></li>
      </c:forEach>
    </ul>
  </c:if>
  <c:if test="${not empty grid}">
    <c:if test="${not empty grid.noResultsText}"><fmt:message var="noResults" key="${grid.noResultsText}"/></c:if>
    <asi:grid instanceId="${browseForm.browseId}_grid" gridType="super_browse_grid" gridData="${grid.gridData}"
              form="browseForm" noResultsText="${noResults}" cacheList="false" clearCache="true" useTextBundle="false"/>
  </c:if>
</div>
