<%-- One button per item (radio, or check box for checkbox.jsp), each with its label and detail. --%><%@ include file="common.jspf" %><c:forEach
 var="it" items="${a.items}" varStatus="s"><label><input type="<c:out value='${a.type}'/>" id="<c:out value='${a.name}_${s.index}'/>"
 value="<c:out value='${it.value}'/>"<c:if test="${it.value == a.value || (empty a.value && !empty it.checked)}"> checked="checked"</c:if><%@
 include file="attributes.jspf" %>/> <c:out value="${it.label}"/></label><c:if test="${!empty it.detail}"> <span class="detail"><c:out
 value="${it.detail}"/></span></c:if> </c:forEach>
