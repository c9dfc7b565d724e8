<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<html>
<head>
<title>Calendar</title>
<style type="text/css">
  .calendarDays td { text-align: right; }
  .calendarDays td.today a { font-weight: bold; }
</style>
<script type="text/javascript" src="<c:url value='/components/calendar/calendar.js'/>"></script>
</head>
<body>
<form id="calendar" action="#" onsubmit="return false">
  <input type="hidden" name="componentId" value="<c:out value='${componentId}'/>"/>
  <input type="hidden" name="nowTimestamp" value="<c:out value='${param.nowTimestamp}'/>"/>
  <div>
    <a href="#" onclick="return calMove(-1)">&lt;</a>
    <span id="calMonthYear"><jsp:include page="/components/calendar/monthYearSelect.do" flush="true">
      <jsp:param name="month" value='<%= request.getAttribute("month") %>'/>
      <jsp:param name="year" value='<%= request.getAttribute("year") %>'/>
    </jsp:include></span>
    <a href="#" onclick="return calMove(1)">&gt;</a>
  </div>
  <div id="calDays"><jsp:include page="/components/calendar/graphicCalendar.do" flush="true">
    <jsp:param name="month" value='<%= request.getAttribute("month") %>'/>
    <jsp:param name="year" value='<%= request.getAttribute("year") %>'/>
  </jsp:include></div>
  <c:if test="${isDateTime == 'true'}"><div id="calTime"><jsp:include page="/components/calendar/timeSelect.do" flush="true">
    <jsp:param name="hour" value='<%= request.getAttribute("hour") %>'/>
    <jsp:param name="minute" value='<%= request.getAttribute("minute") %>'/>
  </jsp:include></div></c:if>
</form>
</body>
</html>
