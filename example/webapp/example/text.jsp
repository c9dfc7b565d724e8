<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<fmt:setLocale value="en_US" scope="session"/>
<html>
<head><title>Text output and page variables</title></head>
<body>
<h1>Text output</h1>
<dl>
  <dt>out, html</dt><dd id="outHtml"><asi:out value="${markup}" encoding="html"/></dd>
  <dt>out, js then html</dt><dd id="outJs"><asi:out value="${markup}" encoding="js-html"/></dd>
  <dt>out, cleaned</dt><dd id="outClean"><asi:out value="${markup}" encoding="default"/></dd>
  <dt>truncate</dt><dd id="truncate"><asi:truncate length="${6 + 6}"><b>Truncate</b> this rather long text</asi:truncate></dd>
  <dt>filterHtml</dt><dd id="filterHtml"><asi:filterHtml><b>No</b> <i>tags</i> left, 1 < 2</asi:filterHtml></dd>
  <dt>cleanJs</dt><dd id="cleanJs"><asi:cleanJs>C:\temp\new</asi:cleanJs></dd>
  <dt>textDirection</dt><dd id="textDirection" dir=<asi:textDirection lang="ar"/>>&#1605;&#1585;&#1581;&#1576;&#1575;</dd>
  <dt>localizeNumber</dt><dd id="localizeNumber"><asi:localizeNumber value="1234567"/></dd>
  <dt>localizeNumber, body</dt><dd id="localizeBody"><asi:localizeNumber> 9876543210.5 </asi:localizeNumber></dd>
  <dt>localeString</dt><dd id="localeString"><asi:localeString value="${greeting}"/></dd>
  <dt>opaqueContent</dt><dd id="opaqueContent"><asi:opaqueContent type="document" uuid="1b2c"/>
    <asi:opaqueContent id="42"/></dd>
  <dt>parsePage</dt><dd id="parsePage"><asi:parsePage><html><head><title>Page</title></head><body><p>Only the body</p></body></html></asi:parsePage></dd>
  <dt>toJson</dt><dd><code id="toJson"><asi:toJson value="${data}"/></code></dd>
</dl>
<asi:log level="INFO" logRequestParams="true">The text page was shown.</asi:log>

<h1>Page variables</h1>
<asi:length items="${names}" var="count"/>
<asi:findFirst items="${names}" var="first"/>
<asi:configObject type="com.torneno.asi.components.merge.TemplateMergerConfig" property="defaultConfig" var="merge"/>
<asi:counter type="com.torneno.example.UserCounter" var="users"/>
<asi:dbToJavaDate value="0.5" var="when"/>
<asi:dynamicFilters data="${reportData}" var="filters"/>
<asi:typeCacheDisplay value="${owner}" cache="${typeCache}" var="ownerName"/>
<asi:typeCacheDisplay value="administrator" type="4" cache="${typeCache}" var="adminName"/>
<dl>
  <dt>length</dt><dd id="length"><c:out value="${count}"/></dd>
  <dt>findFirst</dt><dd id="findFirst"><c:out value="${first}"/></dd>
  <dt>configObject</dt><dd id="configObject"><c:out value="${merge}"/></dd>
  <dt>counter</dt><dd id="counter"><c:out value="${users}"/></dd>
  <dt>dbToJavaDate</dt><dd id="dbToJavaDate"><fmt:formatDate value="${when}" pattern="yyyy-MM-dd HH:mm" timeZone="GMT"/></dd>
  <dt>dynamicFilters</dt><dd id="dynamicFilters"><c:forEach var="f" items="${filters}"><asi:length items="${f.value}"
      var="n"/><c:out value="column ${f.key}: ${n}"/>; </c:forEach></dd>
  <dt>typeCacheDisplay</dt><dd id="typeCacheDisplay"><c:out value="${ownerName}, ${adminName}"/></dd>
</dl>
</body>
</html>
