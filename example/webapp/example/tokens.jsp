<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="asi" uri="/asi" %>
<html>
<head><title>Display tokens and enumerations</title></head>
<body>
<h1>Display tokens</h1>
<table id="tokens" border="1">
  <tr><c:forEach var="col" items="${columns}"><th><c:out value="${col.name}"/></th></c:forEach></tr>
  <c:forEach var="row" items="${rows}" varStatus="s">
    <tr id="row<c:out value='${s.index}'/>">
      <c:forEach var="col" items="${columns}">
        <td class="<c:out value='${col.name}'/>"><c:choose>
          <c:when test="${col.content}"><asi:tokenDisplay tokens="${col.tokens}" object="${row.content}"/></c:when>
          <c:otherwise><asi:tokenDisplay tokens="${col.tokens}" object="${row}"/></c:otherwise>
        </c:choose></td>
      </c:forEach>
    </tr>
  </c:forEach>
</table>
<p><a href="tokens.do?row=0">The first row alone (a fragment)</a> |
   <a href="tokens.do?redirect=true">Come back here through the redirect page</a></p>

<h2>Token types</h2>
<ul id="tokenTypes">
  <li>(no group): <c:forEach var="t" items="${displayConfig.ungroupedTokenDefinitions}"><c:out value="${t.name}"/> </c:forEach></li>
  <c:forEach var="g" items="${displayConfig.groupedAnalyticsTokenDefinitions}">
    <li>analytics group <c:out value="${g.key}"/>: <c:forEach var="t" items="${g.value}"><c:out value="${t.name}"/> (<c:out value="${t.className}"/>) </c:forEach></li>
  </c:forEach>
</ul>

<h2>Display masks</h2>
<ul id="displayMasks">
  <c:forEach var="d" items="${displayMasks.displayItems}">
    <li>type <c:out value="${d.type}"/> <c:out value="${d.title}"/>: <c:out value="${d.mask}"/></li>
  </c:forEach>
</ul>

<h1>Enumerations</h1>
<c:forEach var="e" items="${enumerations}">
  <h2 class="enumeration"><c:out value="${e.name}"/></h2>
  <p><c:out value="${e.displayName}"/>: <c:out value="${e.description}"/></p>
  <ul>
    <c:forEach var="i" items="${e.items}">
      <li><c:out value="${i.label}"/> = <c:out value="${i.value}"/><c:if test="${i.checked != null}"> (default)</c:if></li>
    </c:forEach>
  </ul>
</c:forEach>
</body>
</html>
