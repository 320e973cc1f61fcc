<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,com.dorbedor.sox.ApplicationInfo" %><%@ taglib prefix="sox" uri="http://www.dorbedor.com/tags/sox" %><%@ taglib prefix="tag" uri="http://www.dorbedor.com/tags/tag" %><%
	request.setAttribute("svc", "hello");
	Map<Object, Object> items = new LinkedHashMap<Object, Object>();
	items.put(1, "one");
	items.put(2, "two <2>");
	request.setAttribute("items", items);
%>go=<sox:go name="/shop" event="add"/> <sox:go name="/shop"/>
<% for (String who : new String[] {"a", "b"}) { %>include=<sox:include name="/shop" event="hello"><sox:param name="who" value="<%= who %>"/></sox:include>
<% } %>helper=<sox:helper var="upper" property="svc" find="toUpperCase"/>${upper} <sox:helper var="joined" property="svc" find="concat" arg="!"/>${joined}
define=<tag:define var="kind" attribute="svc.class.simpleName"/>${kind} <tag:define var="literal" value="text"/>${literal}
cut=<tag:cut value="abcdefgh" length="4" tail=".."/>
number=<tag:number value="1234567"/>
inline=[<% ApplicationInfo.mappingInfo.get("/shop").ctrlMng.include("hello", pageContext, request, response); %>]
select=<tag:select name="s" items="${items}" selected="2" class="big"/>
