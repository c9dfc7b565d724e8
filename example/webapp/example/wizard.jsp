<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jstl/fmt" %>
<%@ taglib prefix="asi" uri="/asi" %>
<fmt:setLocale value="en_US" scope="session"/>
<fmt:setBundle basename="example.taglib"/>
<html>
<head>
<title>Wizard</title>
<link rel="stylesheet" href="<c:url value='/components/form/form.css'/>"/>
<script type="text/javascript" src="<c:url value='/components/form/form.js'/>"></script>
</head>
<body>
<h1>Wizard</h1>
<asi:form action="/example/forms.do" name="wizardForm" decorator="none">
  <asi:formToken/>
  <asi:wizard id="wiz" numSteps="3" oncancel="location.href = 'wizard.jsp';">
    <asi:wizardStep id="who" title="example.wizard.step1" instructions="example.wizard.step1.help">
      <asi:input type="text" name="firstName" legend="example.forms.firstName" required="true"/>
    </asi:wizardStep>
    <asi:wizardStep id="likes" title="example.wizard.step2">
      <asi:input type="select" name="colour" legend="example.forms.colour">
        <asi:item label="example.forms.red" value="red"/>
        <asi:item label="example.forms.blue" value="blue" checked="true"/>
      </asi:input>
    </asi:wizardStep>
    <asi:wizardStep id="confirm" title="example.wizard.step3" isConfirm="true">
      <asi:formText text="example.wizard.confirm"/>
    </asi:wizardStep>
  </asi:wizard>
</asi:form>
</body>
</html>
