<%@ include file="radio.jsp" %>
