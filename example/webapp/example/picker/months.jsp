<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%-- Example picker custom tab: the months of 2024; a month drills into the items created in it. --%>
<p class="months"><c:forEach var="m" items="01,02,03,04,05,06,07,08,09,10,11,12"><a href="#"
  onclick="return asiPicker.drill(this, 'month', '2024-<c:out value='${m}'/>')"><c:out value="2024-${m}"/></a> </c:forEach></p>
