<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- The permissions editor of one object, imported by the securityManager tag: the grid of users and groups with one
     radio column per role (it reads the SecurityManagerForm built here), and the form that posts the changes as JSON
     (role columns as strings) to the configured update action. --%>
<jsp:useBean id="securityManagerForm" class="com.torneno.asi.components.securityManager.SecurityManagerForm"
    scope="request"/>
<c:set target="${securityManagerForm}" property="objectId" value="${objectId}"/>
<c:set target="${securityManagerForm}" property="instanceId" value="${instanceId}"/>
<c:set target="${securityManagerForm}" property="securityType" value="${securityType}"/>
<c:set target="${securityManagerForm}" property="doesInherit" value="${doesInherit}"/>
<c:set target="${securityManagerForm}" property="canInherit" value="${canInherit}"/>
<c:set target="${securityManagerForm}" property="parentId" value="${parentId}"/>
<c:set target="${securityManagerForm}" property="parentName" value="${parentName}"/>
<c:set target="${securityManagerForm}" property="readOnly" value="${readOnly}"/>
<c:set target="${securityManagerForm}" property="updateAction" value="${updateAction}"/>
<c:set var="gridData" value="${nativeGridData}"/>
<c:if test="${doesInherit}"><c:set var="gridData" value="${inheritedGridData}"/></c:if>
<fmt:setBundle basename="text.jsp.components.securityManager.main"/>
<script type="text/javascript" src="<c:url value='/components/securityManager/securityManager.js'/>"></script>
<div class="asiSecurityManager" id="<c:out value='${instanceId}'/>">
<asi:grid instanceId="${instanceId}_grid" gridType="securityManager" gridData="${gridData}" form="securityManagerForm"
    showParent="true" cacheList="false" defaultSortColumn="1" sortAscending="true"/>
<c:if test="${!readOnly}">
<script type="text/javascript">asiSecurityManager.init('<c:out value="${instanceId}"/>');</script>
<form id="<c:out value='${instanceId}'/>_form" action="<c:url value='${updateAction}'/>" method="post"
    onsubmit="return asiSecurityManager.save(this, '<c:out value="${instanceId}"/>');">
  <input type="hidden" name="objectId" value="<c:out value='${objectId}'/>">
  <input type="hidden" name="instanceId" value="<c:out value='${instanceId}'/>">
  <input type="hidden" name="securityType" value="<c:out value='${securityType}'/>">
  <input type="hidden" name="updates" value="{}">
  <c:if test="${canInherit}">
    <p><label><input type="checkbox" name="doesInherit" value="true"<c:if test="${doesInherit}"> checked="checked"</c:if>>
      <fmt:message key="inherit"><fmt:param value="${parentName}"/></fmt:message></label></p>
  </c:if>
  <c:if test="${allowAdditionalEntries}">
    <p><fmt:message key="add"/>
      <select id="<c:out value='${instanceId}'/>_addType">
        <option value="4"><fmt:message key="add.user"/></option>
        <option value="5"><fmt:message key="add.group"/></option>
        <option value="27"><fmt:message key="add.allUsers"/></option>
      </select>
      <input type="text" id="<c:out value='${instanceId}'/>_addId" size="12">
      <fmt:message key="add.as"/>
      <select id="<c:out value='${instanceId}'/>_addRole">
        <%-- one column per role, the deny roles sharing the first deny's column --%>
        <c:set var="column" value="0"/>
        <c:set var="denySeen" value="false"/>
        <c:forEach var="role" items="${roles}">
          <c:if test="${!role.deny || !denySeen}">
            <option value="<c:out value='${column}'/>"><c:out value="${role.displayName}"/></option>
            <c:set var="column" value="${column + 1}"/>
          </c:if>
          <c:if test="${role.deny}"><c:set var="denySeen" value="true"/></c:if>
        </c:forEach>
      </select></p>
  </c:if>
  <p><label><input type="checkbox" name="wasCleared" value="true"> <fmt:message key="clear"/></label></p>
  <p><fmt:message key="remove"/> <input type="submit" value="<fmt:message key='save'/>"></p>
</form>
</c:if>
</div>
