<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- One grid of a picker (grid), in the super_picker_grid type: a check box and the display of each row. Its data
     gets the form the action names (asi_picker_form.actionFormName). Drawn in a tab, or in the background after a
     tree node click, a drill-down or a search; the panel keeps the node type of the tree node clicked. --%>
<c:set var="panelTab" value="${asi_picker_form.tabIndex}"/>
<c:if test="${!empty tabIndex}"><c:set var="panelTab" value="${tabIndex}"/></c:if>
<div class="asiPickerPanel" data-node-type="<c:out value='${asi_picker_form.nodeType}'/>">
<asi:grid instanceId="picker_${asi_picker_form.pickerId}_${panelTab}_${asi_picker_form.gridIndex}"
          gridType="super_picker_grid" gridData="${grid.gridData}" form="${asi_picker_form.actionFormName}"
          noResultsText="${grid.noResultsText}" showParent="${grid.showParent}" pickerId="${asi_picker_form.pickerId}"
          batchSize="10" clearCache="true" useTextBundle="false"/>
</div>
