/*
 * Starts embedded Jetty on the loopback address at a port the system picks, and serves the test
 * web app under /app with a JNDI data source bound in it. The resulting base URL is kept in a
 * static field that open, request, get and post all build on, so start must run before them and
 * stop after them. send reads the whole response body into bytes and UTF-8 text.
 */
package com.dorbedor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import com.mysql.cj.jdbc.MysqlDataSource;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.plus.jndi.Resource;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * Test harness: the test web app (src/test/webapp) in embedded Jetty with its JSP engine, on
 * 127.0.0.1, and a small HTTP client for it.
 */
public class WebTestSupport {

	/**
	 * Shared by every caller; both fields stay null until start runs.
	 */
	public static Server server;
	public static String base;

	/**
	 * Status, raw bytes and UTF-8 text of one reply, plus the connection for reading headers.
	 */
	public static class Response {
		public int status;
		public String body;
		public byte[] bytes;
		public HttpURLConnection connection;
	}

	public static void start() throws Exception {
		// Port 0 lets the system choose a free port; the real one is read back after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext context = new WebAppContext("src/test/webapp", "/app");
		// Classes load from the outer classpath first, so the web app and the calling code share
		// the same library classes.
		context.setParentLoaderPriority(true);
		// The library's tag library descriptors are read from its classes folder.
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/target/classes/?");
		// EnvConfiguration and PlusConfiguration give the app a JNDI environment, which the
		// Resource below needs. AnnotationConfiguration scans the app's annotated classes.
		context.setConfigurations(new Configuration[] {new WebInfConfiguration(), new WebXmlConfiguration(),
				new MetaInfConfiguration(), new EnvConfiguration(), new PlusConfiguration(),
				new AnnotationConfiguration(), new JettyWebXmlConfiguration()});
		// The container's JNDI names MariaDB as jdbc/myoracle, the name db/sample/DbSource looks up.
		MysqlDataSource dataSource = new MysqlDataSource();
		dataSource.setUrl("jdbc:mysql://127.0.0.1:3306/DBNAME");
		dataSource.setUser("USERNAME");
		dataSource.setPassword("PASSWD");
		// Binding is scoped to this context, so only this app sees the name.
		new Resource(context, "jdbc/myoracle", dataSource);
		server.setHandler(context);
		server.start();
		// The Server(InetSocketAddress) constructor creates a single connector, which is why index
		// 0 is read.
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app";
	}

	public static void stop() throws Exception {
		server.stop();
	}

	public static HttpURLConnection open(String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so a 3xx status and its Location header reach the caller.
		connection.setInstanceFollowRedirects(false);
		return connection;
	}

	public static Response request(String method, String path, String contentType, byte[] body) throws IOException {
		HttpURLConnection connection = open(path);
		connection.setRequestMethod(method);
		// With no body, no output stream is opened, and contentType is ignored.
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		return send(connection);
	}

	public static Response send(HttpURLConnection connection) throws IOException {
		Response response = new Response();
		response.connection = connection;
		response.status = connection.getResponseCode();
		// For status 400 and above, getInputStream throws, so the error stream is read instead;
		// that stream can be null when there is no body, hence the check below.
		InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if (in != null) {
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) != -1;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
		}
		response.bytes = buffer.toByteArray();
		// Decoded as UTF-8 whatever charset the reply declares.
		response.body = new String(response.bytes, "UTF-8");
		return response;
	}

	public static Response get(String path) throws IOException {
		return request("GET", path, null, null);
	}

	/**
	 * The form must already be URL-encoded, for example "name=ann&years=3".
	 */
	public static Response post(String path, String form) throws IOException {
		return request("POST", path, "application/x-www-form-urlencoded", form.getBytes("UTF-8"));
	}
}
