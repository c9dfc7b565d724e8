<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%-- The picker dialog of a template (definition): one tab per component, each drawn by its component's view
     (the component's action, given the component and the tab's index), and the choose and cancel buttons. --%>
<fmt:setBundle basename="text.java.com.torneno.asi.application-i18n" var="asiText"/>
<c:choose>
<c:when test="${empty definition}">
<div class="asiPicker asiPickerMissing"><fmt:message key="asi.components.picker.missing" bundle="${asiText}"/></div>
</c:when>
<c:otherwise>
<div id="<c:out value='${pickerId}'/>" class="asiPicker" data-picker-type="<c:out value='${definition.name}'/>"
     data-autocomplete="<c:out value='${definition.autocomplete}'/>">
<h2><c:out value="${definition.displayName}"/></h2>
<ul class="asiPickerTabs">
<c:forEach var="tab" items="${definition.tabs}" varStatus="st">
  <li<c:if test="${st.first}"> class="selected"</c:if>><a href="#" onclick="return asiPicker.showTab(this, <c:out
    value='${st.index}'/>)"><c:out value="${tab.displayName}"/></a></li>
</c:forEach>
</ul>
<c:forEach var="tab" items="${definition.tabs}" varStatus="st">
<div class="asiPickerTab" data-tab-index="<c:out value='${st.index}'/>"<c:if test="${!st.first}"> style="display:none"</c:if>>
<c:set var="component" value="${tab.component}" scope="request"/>
<c:set var="tabIndex" scope="request"><c:out value="${st.index}"/></c:set>
<c:set var="componentAction" value="${tab.component.action}"/>
<jsp:include page="<%= (String) pageContext.getAttribute(\"componentAction\") %>" flush="true"/>
</div>
</c:forEach>
<%@ include file="buttons.jspf" %>
</div>
</c:otherwise>
</c:choose>
