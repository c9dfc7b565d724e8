<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<html>
<head><title>Template merge</title></head>
<body>
<h1>Template merge</h1>
<c:forEach var="t" items="${templates}">
  <form method="post" action="<c:url value='/example/merge.do'/>">
    <h2><c:out value="${t.key}"/></h2>
    <input type="hidden" name="template" value="<c:out value='${t.key}'/>"/>
    <table>
      <c:forEach var="k" items="${t.value}">
        <tr><td><label class="key"><c:out value="${k}"/></label></td>
            <td><input type="text" name="key.<c:out value='${k}'/>"/></td></tr>
      </c:forEach>
    </table>
    <input type="submit" value="Merge"/>
  </form>
</c:forEach>
</body>
</html>
