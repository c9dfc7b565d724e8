<%-- A text or password field. --%><%@ include file="common.jspf" %><input type="<c:out value='${a.type}'/>"
 id="<c:out value='${a.name}'/>"<c:if test="${a.type != 'password'}"> value="<c:out value='${a.value}'/>"</c:if><c:if
 test="${!empty a.size}"> size="<c:out value='${a.size}'/>"</c:if><c:if test="${!empty a.maxlength}"
 > maxlength="<c:out value='${a.maxlength}'/>"</c:if><%@ include file="attributes.jspf" %>/>
