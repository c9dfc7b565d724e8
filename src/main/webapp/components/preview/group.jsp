<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview" objectType="<c:out value='${type}'/>" objectId="<c:out value='${id}'/>">
  <c:if test="${icon != ''}"><img src="<c:out value='${pageContext.request.contextPath}${icon}'/>" alt=""/></c:if>
  <h3><c:out value="${name}"/></h3>
  <table>
    <tr><th>Description</th><td><c:out value="${group.description}"/></td></tr>
    <c:choose>
      <c:when test="${isNotAdminOfHighSecurityGroup}">
        <tr><td colspan="2">Only the group's administrators see its members.</td></tr>
      </c:when>
      <c:otherwise>
        <tr><th>Member users</th><td><c:out value="${memberUsers}"/></td></tr>
        <tr><th>Member groups</th><td><c:out value="${memberGroups}"/></td></tr>
      </c:otherwise>
    </c:choose>
    <c:if test="${homepage != ''}">
      <tr><th>Home page</th><td><a href="<c:out value='${pageContext.request.contextPath}${homepage}'/>">Open</a></td></tr>
    </c:if>
  </table>
</div>
