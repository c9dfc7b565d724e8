<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<%-- The results of a search, a background response: the grid of the template's grid data over the filled form. --%>
<fmt:setBundle basename="${searchTemplate.bundleLocation}"/>
<html>
<body>
<asi:grid instanceId="${param.searchId}" gridType="super_browse_grid" gridData="${grid.gridData}"
          noResultsText="${grid.noResultsText}" form="${searchTemplate.form.name}" clearCache="true"/>
</body>
</html>
