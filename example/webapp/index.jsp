<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Torneno ASI components: examples</title></head>
<body>
<h1>Torneno ASI components: examples</h1>
<ul>
  <li><a href="example/merge.do">Template merge</a></li>
  <li><a href="example/tokens.do">Display tokens and enumerations</a></li>
  <li><a href="example/hierarchy.do">Hierarchy (trees)</a></li>
</ul>
</body>
</html>
