<%@ page contentType="text/html;charset=UTF-8" %>
<%-- Example picker search page: the field of the item search form (ItemSearchForm). --%>
<label>Name contains <input type="text" name="name"/></label>
