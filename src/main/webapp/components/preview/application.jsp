<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <h3><c:out value="${name}"/></h3>
  <table>
    <tr><th>Description</th><td><c:out value="${desc}"/></td></tr>
    <tr><th>Last modified by</th><td><c:out value="${userWhoLastModified}"/></td></tr>
    <tr><th>Last modified</th><td><c:out value="${whenWasLastModified}"/></td></tr>
    <tr><th>Published</th><td><c:out value="${published}"/></td></tr>
  </table>
</div>
