<%@ page contentType="text/plain; charset=UTF-8" import="com.dorbedor.db.*,com.dorbedor.db.sample.DbSource" %><%@ taglib prefix="db" uri="http://www.dorbedor.com/tags/db" %><%
	DbSource source = new DbSource();
	request.setAttribute("qm", new QueryBeanManager(source));
	source.open();
	try {
		ResultSet rs = new QueryXMLManager(source).executex("item:count");
		rs.next();
		out.print("count=" + rs.getLong(1));
	} finally {
		source.close();
	}
%>
<db:findList qm="${qm}" var="rows">select name from item where 1 = 1<db:case property="name"> and name = :name</db:case><db:case property="kind" eq="cheap"> and price < 2</db:case><db:case property="kind" in="cheap,low"> and price < 2</db:case><db:case property="kind" notIn="all"> and id > 0</db:case> order by id</db:findList><db:find qm="${qm}" var="row">select name from item where id = :id</db:find>rows=${rows} row=${row.name}
