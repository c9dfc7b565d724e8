<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <h3><c:out value="${processmodel.name}"/></h3>
  <table>
    <tr><th>Description</th><td><c:out value="${processmodel.description}"/></td></tr>
  </table>
</div>
