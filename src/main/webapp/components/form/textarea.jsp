<%-- A text area; size gives its number of rows. --%><%@ include file="common.jspf" %><textarea id="<c:out value='${a.name}'/>"<c:if
 test="${!empty a.size}"> rows="<c:out value='${a.size}'/>"</c:if><%@ include file="attributes.jspf" %>><c:out value="${a.value}"/></textarea>
