<%-- A single picker: a hidden field holding the chosen id, the chosen item's label (the first item's, else the
     value) and a button opening the picker3 dialog of the template named by the request attribute pickerType
     (with the request attribute pickerParameters); the page loads picker2/picker.js and background.js. --%><%@
 include file="common.jspf" %><c:url var="pickerUrl" value="/components/picker3/picker.do"><c:param name="type"
 value="${pickerType}"/><c:param name="pickerId" value="${a.name}_picker"/><c:param name="pickerParameters"
 value="${pickerParameters}"/></c:url><input type="hidden" id="<c:out value='${a.name}'/>" data-single="true"
 value="<c:out value='${a.value}'/>"<%@ include file="attributes.jspf" %>/><span id="<c:out value='${a.name}'/>_display"
 class="asiPickerChosen"><c:choose><c:when test="${!empty a.items}"><c:out value="${a.items[0].label}"/></c:when><c:otherwise
 ><c:out value="${a.value}"/></c:otherwise></c:choose></span> <input type="button" data-field="<c:out value='${a.name}'/>"
 data-url="<c:out value='${pickerUrl}'/>" value="<fmt:message key='asi.components.picker.open' bundle='${asiForms}'/>"
 onclick="return asiPicker.open(this)"/>
