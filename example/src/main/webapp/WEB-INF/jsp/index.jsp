<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="sox" uri="http://www.dorbedor.com/tags/sox" %><!DOCTYPE html>
<html>
<head><title>dorbedor example</title></head>
<body>
<h1>dorbedor example</h1>
<p><a href="<sox:go name="/hello" event="text"/>">A text answer</a></p>
<form method="post" action="<sox:go name="/hello" event="greet"/>">
	<label>Name <input name="name"></label>
	<button type="submit">Greet</button>
</form>
<form method="post" enctype="multipart/form-data" action="<sox:go name="/hello" event="upload"/>">
	<label>File <input type="file" name="file"></label>
	<button type="submit">Upload</button>
</form>
</body>
</html>
