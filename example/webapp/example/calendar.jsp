<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<html>
<head>
<title>Date and time pickers</title>
<script type="text/javascript" src="<c:url value='/components/calendar/calendar.js'/>"></script>
</head>
<body>
<h1>Date and time pickers</h1>
<form action="#" onsubmit="return false">
  <p><label for="date1">Date</label>
    <input type="text" id="date1" name="date1"/>
    <button type="button" onclick="calOpen('date1', false)">Pick a date</button></p>
  <p><label for="datetime1">Date and time</label>
    <input type="text" id="datetime1" name="datetime1"/>
    <button type="button" onclick="calOpen('datetime1', true)">Pick a date and time</button></p>
</form>
</body>
</html>
