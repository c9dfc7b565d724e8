<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- The results of a search, a background response: the grid of the template's grid data over the filled form.
     Its grid type, super_browse_grid, is built by the browse configuration. --%>
<fmt:setBundle basename="${searchTemplate.bundleLocation}"/>
<c:if test="${not empty grid.noResultsText}"><fmt:message key="${grid.noResultsText}" var="noResults"/></c:if>
<asi:configObject type="com.torneno.asi.components.browse.BrowseConfig" var="browseConfig"/>
<html>
<body>
<asi:grid instanceId="${param.searchId}" gridType="super_browse_grid" gridData="${grid.gridData}"
          noResultsText="${noResults}" form="${searchTemplate.form.name}" clearCache="true" useTextBundle="false"/>
</body>
</html>
