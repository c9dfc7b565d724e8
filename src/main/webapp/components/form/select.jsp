<%-- A list of choices: the items, then the option groups with theirs. --%><%@ include file="common.jspf" %><select
 id="<c:out value='${a.name}'/>"<c:if test="${!empty a.size}"
 > size="<c:out value='${a.size}'/>"</c:if><%@ include file="attributes.jspf" %>><c:forEach var="it" items="${a.items}"
 ><%@ include file="option.jspf" %></c:forEach><c:forEach var="g" items="${a.optionGroups}"><optgroup label="<c:out value='${g.label}'/>"<c:if
 test="${g.disabled == 'true'}"> disabled="disabled"</c:if>><c:forEach var="it" items="${g.items}"><%@ include file="option.jspf" %></c:forEach
 ></optgroup></c:forEach></select>
