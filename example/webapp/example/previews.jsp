<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Object previews</title></head>
<body>
<h1>Object previews</h1>
<p>Each link opens the preview dispatcher with an object of the stand-in data.</p>
<ul>
  <li><a href="../components/preview/preview.do?type=application&amp;id=80">Application: Expense claims</a></li>
  <li><a href="../components/preview/preview.do?type=businessEntity&amp;id=b-1">Business entity: Acme Supplies</a></li>
  <li><a href="../components/preview/preview.do?type=community&amp;id=30">Community: Finance</a></li>
  <li><a href="../components/preview/preview.do?type=forum&amp;id=40">Discussion forum: Claims questions</a></li>
  <li><a href="../components/preview/preview.do?type=message&amp;id=41">Discussion message: Are taxis refunded?</a></li>
  <li><a href="../components/preview/preview.do?type=topic&amp;id=42">Discussion topic: Are taxis refunded?</a></li>
  <li><a href="../components/preview/preview.do?type=document&amp;id=10">Document: Travel policy (pdf)</a></li>
  <li><a href="../components/preview/preview.do?type=document&amp;id=11">Document: Logo (png)</a></li>
  <li><a href="../components/preview/preview.do?type=document&amp;id=12">Document: Claim form (doc)</a></li>
  <li><a href="../components/preview/preview.do?type=event&amp;id=evt-1">Event: Claim submitted</a></li>
  <li><a href="../components/preview/preview.do?type=folder&amp;id=20">Folder: Policies</a></li>
  <li><a href="../components/preview/preview.do?type=group&amp;id=1">Group: Finance staff</a></li>
  <li><a href="../components/preview/preview.do?type=group&amp;id=2">Group: Auditors (high security)</a></li>
  <li><a href="../components/preview/preview.do?type=kc&amp;id=31">Knowledge centre: Finance handbook</a></li>
  <li><a href="../components/preview/preview.do?type=linksFolder&amp;id=60">Links-channel folder: Useful links</a></li>
  <li><a href="../components/preview/preview.do?type=portalPage&amp;id=70">Portal page: Finance home</a></li>
  <li><a href="../components/preview/preview.do?type=process&amp;id=50">Process: Expense claim 2024-17</a></li>
  <li><a href="../components/preview/preview.do?type=processModel&amp;id=51">Process model: Expense claim</a></li>
  <li><a href="../components/preview/preview.do?type=processModelFolder&amp;id=52">Process-model folder: Finance processes</a></li>
  <li><a href="../components/preview/preview.do?type=recordType&amp;id=90">Record type: Suppliers</a></li>
  <li><a href="../components/preview/preview.do?type=rule&amp;id=21">Rule: maxClaimAmount</a></li>
  <li><a href="../components/preview/preview.do?type=uiContainer&amp;id=91">Interface: Claims dashboard</a></li>
  <li><a href="../components/preview/preview.do?type=user&amp;id=jdoe">User: John Doe</a></li>
  <li><a href="../components/preview/preview.do?type=user&amp;id=administrator">User: Site Administrator</a></li>
</ul>
</body>
</html>
