<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<select id="calMonth" onchange="calSelect()"><c:forEach var="m" items="${months}" varStatus="s"><c:if test="${not empty m}">
  <option value="<c:out value='${s.index}'/>"<c:if test="${s.index == month}"> selected="selected"</c:if>><c:out value="${m}"/></option></c:if></c:forEach>
</select>
<select id="calYear" onchange="calSelect()"><c:forEach var="y" items="${years}">
  <option<c:if test="${y == year}"> selected="selected"</c:if>><c:out value="${y}"/></option></c:forEach>
</select>
