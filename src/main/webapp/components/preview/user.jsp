<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview" objectType="<c:out value='${type}'/>" objectId="<c:out value='${id}'/>">
  <c:if test="${icon != ''}"><img src="<c:out value='${pageContext.request.contextPath}${icon}'/>" alt=""/></c:if>
  <h3><c:out value="${name}"/></h3>
  <table>
    <tr><th>Title</th><td><c:out value="${title}"/></td></tr>
    <tr><th>Email</th><td><a href="mailto:<c:out value='${email}'/>"><c:out value="${email}"/></a></td></tr>
  </table>
</div>
