<%@ page contentType="text/html; charset=UTF-8" import="com.dorbedor.util.StringUtil" %><%@ taglib prefix="sox" uri="http://www.dorbedor.com/tags/sox" %><!DOCTYPE html>
<html>
<head><title>Greeting</title></head>
<body>
<p>Hello, <%= StringUtil.HTMLEscape(String.valueOf(request.getAttribute("name"))) %>!</p>
<p><a href="<sox:go name="/hello" event="index"/>">Back</a></p>
</body>
</html>
