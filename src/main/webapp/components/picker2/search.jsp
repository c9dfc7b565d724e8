<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- A search tab (component): per search page its label and a form holding the caller's fields (url), posted to
     the picker search in the background; the results take the place below. --%>
<fmt:setBundle basename="text.java.com.torneno.asi.application-i18n" var="asiText"/>
<c:forEach var="searchPage" items="${component.searchPages}" varStatus="ps">
<c:set var="pageIndex" value="${ps.index}" scope="request"/>
<c:set var="pageUrl" value="${searchPage.url}"/>
<h3><c:out value="${searchPage.label}"/></h3>
<asi:pickerSearchForm background="true" method="post">
<li><jsp:include page="<%= (String) pageContext.getAttribute(\"pageUrl\") %>" flush="true"/>
<input type="submit" value="<fmt:message key='asi.components.picker.search' bundle='${asiText}'/>"/></li>
</asi:pickerSearchForm>
</c:forEach>
<div id="picker_grid_component_<c:out value='${pickerId}_${tabIndex}'/>_0" class="asiPickerGrid"></div>
