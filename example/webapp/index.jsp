<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Torneno ASI components: examples</title></head>
<body>
<h1>Torneno ASI components: examples</h1>
<ul>
  <li><a href="example/merge.do">Template merge</a></li>
  <li><a href="example/tokens.do">Display tokens and enumerations</a></li>
  <li><a href="example/previews.jsp">Object previews</a></li>
  <li><a href="example/forms.do">Tags: forms, inputs, buttons and messages</a></li>
  <li><a href="example/links.jsp">Tags: links and URLs</a></li>
  <li><a href="example/wizard.jsp">Tags: wizard</a></li>
  <li><a href="example/text.do">Tags: text output, JSON and page variables</a></li>
  <li><a href="example/grid.jsp">Grid</a></li>
  <li><a href="example/calendar.jsp">Date and time pickers</a></li>
  <li><a href="example/browse.jsp">Browse folders and items</a></li>
  <li><a href="example/security.jsp">Security manager</a> and the <a href="example/securityEditor.do">older
    security editor</a></li>
  <li><a href="example/hierarchy.jsp">Hierarchy (trees)</a></li>
  <li><a href="example/search.jsp">Search and autocomplete</a></li>
  <li><a href="example/picker.jsp">Picker</a></li>
  <li><a href="example/picker3.jsp">Picker v3</a></li>
</ul>
</body>
</html>
