<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <h3>Record type</h3>
  <table>
    <tr><th>Last modified by</th><td><c:out value="${updatedBy}"/></td></tr>
    <tr><th>Last modified</th><td><c:out value="${updatedTs}"/></td></tr>
  </table>
</div>
