<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<select id="calHour"><c:forEach var="h" begin="1" end="12">
  <option<c:if test="${h == hour}"> selected="selected"</c:if>><c:out value="${h}"/></option></c:forEach>
</select>:<select id="calMinute"><c:forEach var="m" begin="0" end="59">
  <option value="<c:out value='${m}'/>"<c:if test="${m == minute}"> selected="selected"</c:if>><c:if test="${m < 10}">0</c:if><c:out value="${m}"/></option></c:forEach>
</select>
<select id="calAmPm">
  <option value="0"<c:if test="${amPm == 0}"> selected="selected"</c:if>><c:out value="${am}"/></option>
  <option value="1"<c:if test="${amPm == 1}"> selected="selected"</c:if>><c:out value="${pm}"/></option>
</select>
