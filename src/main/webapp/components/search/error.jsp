<%@ page contentType="text/html;charset=UTF-8" %>
<div class="asiSearchError">The search could not be run: its template is unknown or its form cannot be filled.</div>
