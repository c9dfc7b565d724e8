<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%-- A grid sequence tab (component): one place per grid, the first grid shown, each next one filled by a drill-down
     from a row of the grid before it. --%>
<c:forEach var="g" items="${component.grids}" varStatus="gs">
<div id="picker_grid_component_<c:out value='${pickerId}_${tabIndex}_${gs.index}'/>" class="asiPickerGrid">
<c:if test="${gs.first}">
<c:set var="grid" value="${g}" scope="request"/>
<jsp:include page="/components/picker2/gridPanel.jsp" flush="true"/>
</c:if>
</div>
</c:forEach>
