<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%-- Sends the window or frame named by the request attribute container (fProcess, top or fContent)
     to redirectUrl; set by RedirectForward. --%>
<c:url var="url" value="${redirectUrl}"/>
<html>
<head><title>Redirect</title></head>
<body>
<a id="redirect" href="<c:out value='${url}'/>" data-container="<c:out value='${container}'/>">Continue</a>
<script type="text/javascript">
  var link = document.getElementById("redirect");
  var name = link.getAttribute("data-container");
  var target = name == "top" ? top : (parent.frames[name] || window);
  target.location.href = link.href;
</script>
</body>
</html>
