<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="asi" uri="/asi" %>
<html>
<head><title>Security editor</title>
<link rel="stylesheet" type="text/css" href="<c:url value='/components/grid/grid.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/common/background.js'/>"></script>
<script type="text/javascript">
  // one row per user or group: type/id//admin/editor/viewer, each flag 1 or 0
  function saveRows(form) {
    var rows = document.getElementById('securityEditor').getElementsByTagName('tr'), out = [];
    for (var i = 0; i < rows.length; i++) {
      if (rows[i].getAttribute('descriptor')) {
        var d = new Function('return ' + rows[i].getAttribute('descriptor'))(), flags = [];
        var inputs = rows[i].getElementsByTagName('input');
        for (var j = 0; j < inputs.length; j++) {
          flags.push(inputs[j].checked ? '1' : '0');
        }
        out.push(encodeURIComponent(d.type + '/' + d.id + '//' + flags.join('/')));
      }
    }
    if (form.addUser.value) {
      var flags = ['0', '0', '0'];
      flags[form.addRole.value] = '1';
      out.push(encodeURIComponent('4/' + form.addUser.value + '//' + flags.join('/')));
    }
    form.updateString.value = out.join(',');
    return true;
  }
</script>
</head>
<body>
<h1>Security (older editor)</h1>
<p><a href="security.jsp?objectId=<c:out value='${updateSecurityForm.id}'/>">The security manager of this object</a></p>
<c:if test="${!empty param.error}"><p class="error"><c:out value="${param.error}"/></p></c:if>
<div id="securityEditor">
<asi:grid instanceId="securityEditor" gridType="exampleSecurityEditor" gridData="exampleSecurityEditor"
    form="updateSecurityForm" cacheList="false" sortAscending="true"/>
</div>
<form action="securityEditor.do" method="post" onsubmit="return saveRows(this);">
  <input type="hidden" name="id" value="<c:out value='${updateSecurityForm.id}'/>">
  <input type="hidden" name="updateString">
  <p>Add the user <input type="text" name="addUser" size="12"> as <select name="addRole">
    <option value="0">Administrator</option><option value="1">Editor</option><option value="2">Viewer</option>
  </select></p>
  <p><label><input type="checkbox" name="doesInherit" value="true"<c:if test="${updateSecurityForm.doesInherit}">
    checked="checked"</c:if>> Inherit the parent's permissions (the rows then show what is inherited)</label></p>
  <p><input type="submit" value="Save"></p>
</form>
</body>
</html>
