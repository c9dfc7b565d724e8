<%@ page contentType="text/html;charset=UTF-8" %>
<%@ page import="com.torneno.asi.components.common.Decorators" %>
<%@ page import="com.torneno.asi.components.picker.PickerConfig" %>
<%@ page import="com.torneno.asi.components.picker.PickerForm" %>
<%@ page import="com.torneno.common.config.ConfigObjectRepository" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- A browse tab (component): its navigation items, a simple search (one field, name, filling the simple search's
     form class) and the selector, which shows the grid (or custom page) of the navigation item chosen (navItem, an
     index; else the default one), then that of a drill-down into a row's object or of the search. Asked in the
     background for another navigation item, it draws the selector's contents only. --%>
<%
  PickerForm pickerForm = (PickerForm) request.getAttribute("asi_picker_form");
  boolean whole = request.getAttribute("component") != null;
  if (!whole) {
    PickerConfig pickerConfig = (PickerConfig) ConfigObjectRepository.getConfigObject(PickerConfig.class);
    PickerConfig.PickerTemplate template = pickerConfig.getPickerTemplate(pickerForm.getPickerType());
    request.setAttribute("component", template.getTabs()[pickerForm.getTabIndex()].getComponent());
    Decorators.setBackgroundTarget(request, pickerForm.getPickerId() + "_asiPickerSelector");
  }
  request.setAttribute("pageIndex", Integer.valueOf(0));
  pageContext.setAttribute("whole", Boolean.valueOf(whole));
%>
<fmt:setBundle basename="text.java.com.torneno.asi.application-i18n" var="asiText"/>
<c:set var="navItems" value="${component.rootNavigationItems}"/>
<c:set var="navItem" value="${navItems[0]}"/>
<c:set var="navIndex" value="0"/>
<c:forEach var="ni" items="${navItems}" varStatus="ns">
<c:if test="${(empty param.navItem && ni.default) || (!empty param.navItem && param.navItem == ns.index)}"><c:set
  var="navItem" value="${ni}"/><c:set var="navIndex" value="${ns.index}"/></c:if>
</c:forEach>
<c:set var="panelTab" value="${asi_picker_form.tabIndex}"/>
<c:if test="${!empty tabIndex}"><c:set var="panelTab" value="${tabIndex}"/></c:if>
<c:if test="${whole}">
<p class="asiPickerNav"><c:forEach var="ni" items="${navItems}" varStatus="ns"><a href="#"
  onclick="return asiPicker.navigate(this, <c:out value='${ns.index}'/>)"><c:out value="${ni.name}"/></a></c:forEach></p>
<c:if test="${!empty component.simpleSearch}">
<asi:pickerSearchForm background="true" method="post">
<li><input type="text" name="name"/>
<input type="submit" value="<fmt:message key='asi.components.picker.search' bundle='${asiText}'/>"/></li>
</asi:pickerSearchForm>
</c:if>
<div id="<c:out value='${pickerId}'/>_asiPickerSelector" class="asiPickerSelector">
</c:if>
<h3><c:out value="${navItem.name}"/></h3>
<c:choose>
<c:when test="${!empty navItem.customUrl}">
<c:set var="customUrl" value="${navItem.customUrl}"/>
<jsp:include page="<%= (String) pageContext.getAttribute(\"customUrl\") %>" flush="true"/>
</c:when>
<c:otherwise>
<asi:grid instanceId="picker_${asi_picker_form.pickerId}_${panelTab}_nav${navIndex}" gridType="super_picker_grid"
          gridData="${navItem.gridData}" noResultsText="${navItem.noResultsText}"
          pickerId="${asi_picker_form.pickerId}" batchSize="10" clearCache="true" useTextBundle="false"/>
</c:otherwise>
</c:choose>
<c:if test="${whole}">
</div>
</c:if>
