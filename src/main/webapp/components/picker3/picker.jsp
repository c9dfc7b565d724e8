<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%-- The picker3 dialog of a template (definition): one tab per tab page of the template (its name a key of the
     template's bundle), the object types it picks (display masks), and the choose and cancel buttons. --%>
<fmt:setBundle basename="text.java.com.torneno.asi.application-i18n" var="asiText"/>
<c:choose>
<c:when test="${empty definition}">
<div class="asiPicker asiPickerMissing"><fmt:message key="asi.components.picker.missing" bundle="${asiText}"/></div>
</c:when>
<c:otherwise>
<fmt:setBundle basename="${definition.bundleLocation}" var="pickerBundle"/>
<div id="<c:out value='${pickerId}'/>" class="asiPicker" data-picker-type="<c:out value='${definition.name}'/>"
     data-typed-variable-type="<c:out value='${definition.typedVariableType}'/>"
     data-autocomplete="<c:out value='${autocomplete}'/>">
<c:if test="${!empty definition.displayMasks}">
<p class="asiPickerTypes"><c:forEach var="mask" items="${definition.displayMasks}" varStatus="st"><c:if
  test="${!st.first}">, </c:if><c:out value="${mask.display}"/></c:forEach></p>
</c:if>
<ul class="asiPickerTabs">
<c:forEach var="tab" items="${definition.tabs}" varStatus="st">
  <li<c:if test="${st.first}"> class="selected"</c:if>><a href="#" onclick="return asiPicker.showTab(this, <c:out
    value='${st.index}'/>)"><fmt:message key="${tab.name}" bundle="${pickerBundle}"/></a></li>
</c:forEach>
</ul>
<c:forEach var="tab" items="${definition.tabs}" varStatus="st">
<div class="asiPickerTab" data-tab-index="<c:out value='${st.index}'/>"<c:if test="${!st.first}"> style="display:none"</c:if>>
<c:set var="tabPath" value="${tab.path}"/>
<jsp:include page="<%= (String) pageContext.getAttribute(\"tabPath\") %>" flush="true"/>
</div>
</c:forEach>
<%@ include file="/components/picker2/buttons.jspf" %>
</div>
</c:otherwise>
</c:choose>
