<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <img src="<c:out value='${iconSrc}'/>" alt="<c:out value='${iconAlt}'/>"/>
  <h3><c:out value="${document.name}"/></h3>
  <table>
    <tr><th>Description</th><td><c:out value="${document.description}"/></td></tr>
    <tr><th>Type</th><td><c:out value="${document.extension}"/></td></tr>
  </table>
</div>
