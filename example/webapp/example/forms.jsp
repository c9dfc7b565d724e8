<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<fmt:setLocale value="en_US" scope="session"/>
<fmt:setBundle basename="example.taglib"/>
<html>
<head>
<title>Forms and inputs</title>
<link rel="stylesheet" href="<c:url value='/components/form/form.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/form/form.js'/>"></script>
</head>
<body>
<h1>Forms and inputs</h1>
<p class="errors"><asi:errors/> <asi:errors property="firstName"/></p>
<p class="messages"><asi:messages/></p>

<asi:form action="/example/forms.do" name="details" decorator="none" update="true"
    title="example.forms.title" instructions="example.forms.instructions">
  <asi:input type="text" name="firstName" legend="example.forms.firstName" required="true" maxlength="40"
      value="${param.firstName}"/>
  <asi:input type="password" name="secret" legend="example.forms.secret"/>
  <asi:input type="select" name="colour" legend="example.forms.colour" value="${param.colour}">
    <asi:item label="example.forms.none" value=""/>
    <asi:optionGroup label="example.forms.warm">
      <asi:item label="example.forms.red" value="red"/>
      <asi:item label="example.forms.orange" value="orange"/>
    </asi:optionGroup>
    <asi:optionGroup label="example.forms.cool">
      <asi:item label="example.forms.blue" value="blue"/>
      <asi:item label="example.forms.green" value="green"/>
    </asi:optionGroup>
  </asi:input>
  <asi:input type="select" name="title" legend="example.forms.jobTitle" enumeration="titles" value="${param.title}"/>
  <asi:input type="radio" name="contact" legend="example.forms.contact" value="${param.contact}">
    <asi:item label="example.forms.email" value="email" checked="true"/>
    <asi:item label="example.forms.phone" value="phone"/>
  </asi:input>
  <asi:input type="checkbox" name="newsletter" legend="example.forms.newsletter" value="${param.newsletter}">
    <asi:item label="example.forms.newsletter.yes" value="yes" detail="monthly"/>
  </asi:input>
  <asi:input type="textarea" name="comments" legend="example.forms.comments" size="3"
      instructions="example.forms.comments.instructions" value="${param.comments}"/>
  <asi:fieldset legend="example.forms.city" instructions="example.forms.city.help">
    <input type="text" name="city" value="<c:out value='${param.city}'/>"/>
  </asi:fieldset>
  <asi:formText text="example.forms.note"/>
  <asi:buttonSet>
    <asi:button type="submit" value="example.forms.save"/>
    <asi:button type="cancel"/>
    <asi:button type="button" value="example.forms.long" onclick="this.form.reset()"/>
  </asi:buttonSet>
</asi:form>

<c:if test="${!empty posted}">
<h2>Posted</h2>
<table class="posted">
  <c:forEach var="p" items="${posted}">
    <tr><td><c:out value="${p.key}"/></td><td><c:forEach var="v" items="${p.value}"><c:out value="${v}"/> </c:forEach></td></tr>
  </c:forEach>
</table>
</c:if>
<asi:cleanMessages/>
<p class="afterClean"><asi:errors/><asi:messages/></p>
</body>
</html>
