<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%-- The browse view (browse.Render): the navigation items, the breadcrumbs up to the current object, then the grid
     area. Request attributes: browseForm, browse, rootNavigationItem, breadcrumbs, grid, createElements,
     drilldowntypes. Links keep to the page the view is included in; a navigation item redraws the grid area in the
     background (the page loads /components/common/background.js). --%>
<fmt:setBundle basename="${browseForm.bundleLocation}"/>
<script type="text/javascript" src="<c:url value='/components/browse/browse.js'/>"></script>
<style type="text/css">
  .asiBrowseNav a.selected { font-weight: bold; }
  .asiBrowseGrid tr.selected { background: #eef; }
  .asiBrowseGrid label.pickerEntry { cursor: pointer; }
</style>
<div class="asiBrowse" id="<c:out value='${browseForm.browseId}'/>_asiBrowse"
     data-drilldown="<c:forEach var='t' items='${drilldowntypes}'><c:out value='${t}'/> </c:forEach>">
  <form class="asiBrowseChange" method="post" action="<c:url value='/components/browse/changeGrid.do'/>" target="fProcess">
    <input type="hidden" name="browseId" value="<c:out value='${browseForm.browseId}'/>">
    <input type="hidden" name="templateName" value="<c:out value='${browseForm.templateName}'/>">
    <input type="hidden" name="rootNavigationItem" value="">
  </form>
  <ul class="asiBrowseNav">
    <c:forEach var="ni" items="${browse.rootNavigationItems}">
      <li><a href="?rootNavigationItem=<c:out value='${ni.name}'/>"<c:if test="${ni.name == rootNavigationItem}"> class="selected"</c:if>
             onclick="return asiBrowseChangeGrid(this, '<c:out value="${ni.name}"/>');"><fmt:message key="navigation.${ni.name}"/></a></li>
    </c:forEach>
  </ul>
  <div class="asiBrowseBreadcrumbs">
    <c:if test="${not empty breadcrumbs}">
      <a href="?rootNavigationItem=<c:out value='${rootNavigationItem}'/>"><fmt:message key="navigation.${rootNavigationItem}"/></a>
      <c:forEach var="b" items="${breadcrumbs}" varStatus="s">
        &gt; <c:choose>
          <c:when test="${s.last}"><span><c:out value="${b.displayName}" escapeXml="false"/></span></c:when>
          <c:otherwise><a href="?rootNodeType=<c:out value='${b.nodeType}'/>&amp;rootNodeId=<c:out value='${b.nodeId}' escapeXml='false'/>"><c:out value="${b.displayName}" escapeXml="false"/></a></c:otherwise>
        </c:choose>
      </c:forEach>
    </c:if>
  </div>
  <jsp:include page="/components/browse/grid.jsp"/>
</div>
