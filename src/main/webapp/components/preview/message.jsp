<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<div class="asiPreview">
  <h3><c:out value="${message.subject}"/></h3>
  <table>
    <tr><th>Message</th><td><c:out value="${message.body}"/></td></tr>
  </table>
</div>
