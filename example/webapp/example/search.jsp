<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<fmt:setLocale value="en_US" scope="session"/>
<html>
<head>
<title>Search and autocomplete</title>
<link rel="stylesheet" type="text/css" href="<c:url value='/components/form/form.css'/>"/>
<link rel="stylesheet" type="text/css" href="<c:url value='/components/grid/grid.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/form/form.js'/>"></script>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
</head>
<body>
<h1>Search</h1>
<p>Type part of an item's name (the browse example's items); the matching items show below the form.</p>
<jsp:include page="/components/search/render.do?templateName=items&searchId=itemSearch" flush="true"/>

<h1>Autocomplete</h1>
<p>Type part of a user's name: the users suggester proposes the matching users (two at most).</p>
<input type="text" id="user" list="userSuggestions" autocomplete="off"/>
<datalist id="userSuggestions"></datalist>
<script type="text/javascript">
document.getElementById('user').oninput = function () {
  var request = new XMLHttpRequest();
  request.open('GET', '<c:url value="/suggest"/>?t=users&q=' + encodeURIComponent(this.value), true);
  request.onload = function () {
    var list = document.getElementById('userSuggestions');
    list.innerHTML = '';
    JSON.parse(request.responseText || '[]').forEach(function (s) {
      var option = document.createElement('option');
      option.value = s.id;
      option.label = s.name;
      list.appendChild(option);
    });
  };
  request.send(null);
};
</script>
</body>
</html>
