<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="decorator" uri="http://www.opensymphony.com/sitemesh/decorator" %>
<%-- A background response: background.js puts the body in place of the target element (the one the action names,
     else the link's or form's $e); loaded in the fProcess frame, it hands itself to the page that holds the frame. --%>
<html>
<body onload="if (window.parent != window &amp;&amp; window.parent.backgroundDone) window.parent.backgroundDone(document);">
<div id="asiBackground" data-target="<c:out value='${requestScope["asi.backgroundTarget"]}' default='${param["$e"]}'/>" data-replace="<c:out value='${requestScope["asi.replaceContents"]}' default='true'/>"><decorator:body/></div>
</body>
</html>
