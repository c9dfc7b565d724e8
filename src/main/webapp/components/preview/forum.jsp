<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <h3><c:out value="${forum.name}"/></h3>
  <table>
    <tr><th>Description</th><td><c:out value="${forum.description}"/></td></tr>
    <tr><th>Topics</th><td><c:out value="${summary.numberOfTopics}"/></td></tr>
    <tr><th>Messages</th><td><c:out value="${summary.numberOfMessages}"/></td></tr>
  </table>
</div>
