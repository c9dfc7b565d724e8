<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%-- The number of rows a grid page shows; a new choice asks the grid controller in the background. --%>
<fmt:bundle basename="text.java.com.torneno.asi.components.grid.RenderGrid">
<c:set var="grid" value="${asi_grid_form.grid}"/>
<label><fmt:message key="asi.components.grid.batch"/>
<select onchange="backgroundAction('<c:out value="${grid.fullPath}"/>&amp;batchSize=' + this.value);">
  <c:forTokens var="size" items="5,10,20,50,100" delims=",">
    <option value="<c:out value='${size}'/>"<c:if test="${size == grid.batchSize}"> selected="selected"</c:if>><c:out value="${size}"/></option>
  </c:forTokens>
</select></label>
</fmt:bundle>
