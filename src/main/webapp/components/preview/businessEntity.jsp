<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <h3><c:out value="${name}"/></h3>
  <table>
    <tr><th>Description</th><td><c:out value="${desc}"/></td></tr>
  </table>
</div>
