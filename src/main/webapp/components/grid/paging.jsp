<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%-- Paging of a grid: "x-y of n", first, previous, page numbers, next, last. Each link asks the grid controller for
     that page in the background; the stand-alone toolbar (renderPageId) gives page numbers to the page's own script.
     The printable grid shows the range alone. --%>
<fmt:bundle basename="text.java.com.torneno.asi.components.grid.RenderGrid">
<c:set var="f" value="${asi_grid_form}"/>
<c:set var="client" value="${not empty renderPageId}"/>
<c:set var="path" value="${f.grid.fullPath}"/>
<span class="asiPagingRange"><fmt:message key="asi.components.grid.paging.range">
  <fmt:param value="${f.currentIndex + 1}"/><fmt:param value="${f.currentIndex + f.numDisplayedItems}"/><fmt:param value="${f.numAvailableItems}"/>
</fmt:message></span>
<c:if test="${not f.grid.forPrint}">
<c:if test="${f.page > 1}">
  <c:if test="${f.showFirstAndLastLinks}">
    <a class="asiPagingFirst" href="#" pageid="1" <c:if test="${not client}">onclick="return backgroundAction('<c:out value="${path}"/>&amp;top=true');"</c:if>><fmt:message key="asi.components.grid.paging.first"/></a>
  </c:if>
  <a class="asiPagingPrevious" href="#" pageid="<c:out value='${f.page - 1}'/>" <c:if test="${not client}">onclick="return backgroundAction('<c:out value="${path}"/>&amp;previous=true');"</c:if>><fmt:message key="asi.components.grid.paging.previous"/></a>
</c:if>
<c:forEach var="n" begin="1" end="${f.lastPage}">
  <c:if test="${n >= f.page - 4 and n <= f.page + 4}">
    <c:choose>
      <c:when test="${n == f.page}"><span class="asiPagingCurrent"><c:out value="${n}"/></span></c:when>
      <c:otherwise><a class="asiPagingPage" href="#" pageid="<c:out value='${n}'/>" <c:if test="${not client}">onclick="return backgroundAction('<c:out value="${path}"/>&amp;page=<c:out value="${n}"/>');"</c:if>><c:out value="${n}"/></a></c:otherwise>
    </c:choose>
  </c:if>
</c:forEach>
<c:if test="${f.hasNext}">
  <a class="asiPagingNext" href="#" pageid="<c:out value='${f.page + 1}'/>" <c:if test="${not client}">onclick="return backgroundAction('<c:out value="${path}"/>&amp;next=true');"</c:if>><fmt:message key="asi.components.grid.paging.next"/></a>
  <c:if test="${f.showFirstAndLastLinks}">
    <a class="asiPagingLast" href="#" pageid="<c:out value='${f.lastPage}'/>" <c:if test="${not client}">onclick="return backgroundAction('<c:out value="${path}"/>&amp;page=<c:out value="${f.lastPage}"/>');"</c:if>><fmt:message key="asi.components.grid.paging.last"/></a>
  </c:if>
</c:if>
</c:if>
</fmt:bundle>
