<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <h3><c:out value="${event.name}"/></h3>
  <table>
    <tr><th>Description</th><td><c:out value="${event.description}"/></td></tr>
  </table>
</div>
