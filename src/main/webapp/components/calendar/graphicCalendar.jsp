<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<table class="calendarDays" id="<c:out value='${componentId}'/>_days">
  <tr><c:forEach var="w" items="${weekdayInitials}"><th><c:out value="${w}"/></th></c:forEach></tr>
  <tr><c:forEach begin="1" end="${blankSpaces}"><td></td></c:forEach><c:forEach var="d" begin="1" end="${daysInMonth}"><c:if test="${d > 1 && (d + blankSpaces - 1) % 7 == 0}"></tr>
  <tr></c:if><td<c:if test="${d == todayDay}"> class="today"</c:if>><a href="#" onclick="return calPick(<c:out value='${d}'/>)"><c:out value="${d}"/></a></td></c:forEach></tr>
</table>
