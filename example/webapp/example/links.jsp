<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<fmt:setLocale value="en_US" scope="session"/>
<fmt:setBundle basename="example.taglib"/>
<c:set var="name" value="O'Hara & <Co>"/>
<html>
<head><title>Links and URLs</title>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
</head>
<body>
<h1>Links and URLs</h1>
<ul>
  <li id="plain"><asi:link href="/example/forms.do" decorator="none" title="example.links.title">Forms page</asi:link></li>
  <li id="encoded"><asi:link href="/example/forms.do?firstName=${name}" decorator="none"
      onclick="return confirm('Open for ${name}?')">Forms page for <c:out value="${name}"/></asi:link></li>
  <li id="anchor"><asi:link href="#top">Top of this page</asi:link></li>
  <li id="unsafe"><asi:link href="javascript:alert(1)">An unsafe link (goes nowhere)</asi:link></li>
  <li id="absolute"><asi:link href="http://www.example.com/a?b=c" target="_blank">An absolute link</asi:link></li>
  <li id="background"><asi:link href="/example/forms.do" containerId="results">In the background frame</asi:link></li>
  <li id="popup"><asi:link href="/example/forms.do" popup="true">In a new window</asi:link></li>
</ul>
<p>A URL with parameters: <code id="url"><asi:url value="/example/forms.do" decorator="none"><asi:param
    name="firstName" value="${name}"/><asi:param name="colour"> blue </asi:param></asi:url></code></p>
<asi:linkBase/>
<p>The link base: <code id="linkBase"><c:out value="${linkBase}"/></code></p>
<asi:setDecorator decorator="none"/>
<p>The decorator of this page: <code id="decorator"><c:out value="${requestScope['asi.decorator'].id}"/></code></p>
<div id="results"></div>
<iframe name="fProcess" style="display:none"></iframe>
</body>
</html>
