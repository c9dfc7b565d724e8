<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%-- A custom tab (component): the caller's page (url), then one place per grid of its grid sequence, filled by a
     drill-down from the page (the first) or from the grid before. --%>
<c:set var="customUrl" value="${component.url}"/>
<jsp:include page="<%= (String) pageContext.getAttribute(\"customUrl\") %>" flush="true"/>
<c:forEach var="g" items="${component.gridSequence.grids}" varStatus="gs">
<div id="picker_grid_component_<c:out value='${pickerId}_${tabIndex}_${gs.index}'/>" class="asiPickerGrid"></div>
</c:forEach>
