<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- The search form of a template (request attribute template): its inputs and its own page (path), posted in the
     background to its search action; the results grid replaces the element <searchId>_asiPickerSelector. --%>
<c:if test="${not empty template}">
<fmt:setBundle basename="${template.bundleLocation}"/>
<div class="asiSearch">
<asi:form action="${template.searchActionPath}" name="${template.form.name}" background="true">
  <li style="display:none;"><input type="hidden" name="templateName" value="<c:out value='${template.name}'/>"/>
    <input type="hidden" name="searchId" value="<c:out value='${param.searchId}'/>"/></li>
  <c:forEach var="input" items="${template.inputs}">
    <asi:input type="${input.type}" name="${input.property}" legend="${input.property}" value="${input.value}"/>
  </c:forEach>
  <c:if test="${not empty template.path}"><c:import url="${template.path}"/></c:if>
  <asi:buttonSet><asi:button type="submit" value="Search" useTextBundle="false"/></asi:buttonSet>
</asi:form>
<div id="<c:out value='${param.searchId}'/>_asiPickerSelector" class="asiSearchResults"></div>
</div>
</c:if>
