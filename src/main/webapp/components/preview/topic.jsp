<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <h3><c:out value="${topic.subject}"/></h3>
  <table>
    <tr><th>Messages</th><td><c:out value="${topic.numberOfMessages}"/></td></tr>
  </table>
</div>
