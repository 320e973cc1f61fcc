/*
 * Starts the web application once for the class and checks how requests reach controllers and
 * pages. The checks cover routing, argument conversion and injection, form validation errors,
 * template frames, interceptors, JSP tags, pages that end quietly or fail, and the read-only
 * filter. Startup output is captured once in start so the listener's log can be checked later;
 * logOf captures what one request prints.
 */
package com.dorbedor.sox;

import static com.dorbedor.WebTestSupport.get;
import static com.dorbedor.WebTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbedor.WebTestSupport;
import com.dorbedor.WebTestSupport.Response;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SoxFilterTest {

	/**
	 * Everything printed to standard output and error while the server started.
	 */
	private static String startLog;

	@BeforeClass
	public static void start() throws Exception {
		startLog = logOf(null);
	}

	/** What the loggers print while the request runs, or while the server starts for a null path. */
	private static String logOf(String path) throws Exception {
		// Both streams share one buffer, so one string holds all log lines; finally restores them
		// even when the request fails.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		System.setErr(new PrintStream(buffer, true));
		try {
			if (path == null) WebTestSupport.start();
			else get(path);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buffer.toString();
	}

	@AfterClass
	public static void stop() throws Exception {
		WebTestSupport.stop();
	}

	/**
	 * Fails with the body as message unless the status is 200, then returns the body without
	 * surrounding whitespace.
	 */
	private static String text(String path) throws Exception {
		Response response = get(path);
		assertEquals(response.body, 200, response.status);
		return response.body.trim();
	}

	@Test
	public void routing() throws Exception {
		assertEquals("index", text("/shop"));
		assertEquals("aliased", text("/shop/alias"));
		assertEquals("special", text("/special"));
		assertEquals("plain page, encoding UTF-8", text("/plain.jsp"));
		// Without a posted name, save fails with 500; posted with name=tom it answers saved tom.
		assertEquals(500, get("/shop/save").status);
		assertEquals("saved tom", post("/shop/save", "name=tom").body);
	}

	@Test
	public void argumentsAreConvertedAndInjected() throws Exception {
		// n is converted to a number, so 41+1 gives 42, and the repeated ids parameters bind
		// together as [3, 4].
		Response response = get("/shop/add?n=41&ids=3&ids=4");
		assertEquals("n+1=42 ids=[3, 4]", response.body);
		assertEquals("GET", response.connection.getHeaderField("X-Method"));
		assertEquals("item pen 2.5", text("/shop/bean?name=pen&price=2.5"));
		assertEquals("form name=ann", text("/shop/form?name=ann"));
		assertEquals("/shop:aware:aware:true", text("/shop/aware"));
	}

	@Test
	public void formValidationErrorGoesToAfterThrowing() throws Exception {
		assertEquals("age=30", text("/person/check?age=30"));
		// An over-range value, text that is not a number and a missing age all end in
		// afterThrowing with the same error code.
		assertEquals("refused age ERROR_VALIDATE_OVER", text("/person/check?age=200"));
		assertEquals("refused age ERROR_VALIDATE_OVER", text("/person/check?age=abc"));
		assertEquals("refused age ERROR_VALIDATE_OVER", text("/person/check"));
		assertEquals("failed no person", text("/person/fail"));
	}

	@Test
	public void templateFrameUsesItsProperties() throws Exception {
		assertEquals("[My title|My title|body part\n]", text("/shop/page"));
	}

	@Test
	public void interceptorsOnClassAndMethod() throws Exception {
		assertEquals("Tracer:index", get("/shop").connection.getHeaderField("X-Interceptor"));
		assertEquals("MethodTracer:traced", get("/shop/traced").connection.getHeaderField("X-Interceptor"));
	}

	@Test
	public void tags() throws Exception {
		String page = text("/tags.jsp");
		assertTrue(page, page.startsWith("go=/shop/add /shop\ninclude=hello a\ninclude=hello b\n"));
		assertTrue(page, page.contains("helper=HELLO hello!\ndefine=String text\ncut=abcd..\nnumber=1,234,567\n"
				+ "inline=[hello null]\n"));
		assertTrue(page, page.endsWith("select=<select name=\"s\" class=\"big\" ><option value=\"1\" >one</option>"
				+ "<option value=\"2\" selected=\"selected\" >two &lt;2&gt;</option></select>"));
	}

	@Test
	public void serviceBaseEndsQuietlyOrReportsFailure() throws Exception {
		assertEquals("inits=1", text("/jspbase.jsp"));
		// The JSP engine drops the page's buffer when it throws; the request still ends quietly.
		assertEquals("", text("/jspbase.jsp?end=exit"));
		assertEquals(500, get("/jspbase.jsp?end=fail").status);
		assertEquals("before done", text("/timed"));
		// Exit ends the handler after its first output, so only before is sent.
		assertEquals("before", text("/timed?end=exit"));
		Response failed = get("/timed?end=fail");
		assertEquals(500, failed.status);
		assertTrue(failed.body.contains("failed on purpose"));
		String quiet = logOf("/timed?end=exit");
		// A quiet end logs at DEBUG with the URL marked [ended].
		assertTrue(quiet, quiet.contains(" DEBUG : ") && quiet.contains(") /app/timed?end=exit [ended]"));
		String logged = logOf("/timed?end=fail&x=1");
		// A failure logs at ERROR with the URL, the method, each parameter and the exception.
		assertTrue(logged, logged.contains(" ERROR : ") && logged.contains("/app/timed?end=fail&x=1\n\tMethod      : GET"));
		assertTrue(logged, logged.contains("\t\tx = [1]"));
		assertTrue(logged, logged.contains("IllegalStateException: failed on purpose"));
	}

	@Test
	public void filtersAndListener() throws Exception {
		// The readonly path refuses POST with 405 but passes GET through to the same handler.
		assertEquals(405, post("/readonly/timed", "a=1").status);
		assertEquals("before done", text("/readonly/timed"));
		// Checked against the output captured in start, as the listener logs only at startup.
		assertTrue(startLog, startLog.contains("Starting the library"));
		assertTrue(startLog, startLog.contains("Configuration: logger com.dorbedor.log.LoggerConsole, cacheable true, charset UTF-8"));
	}
}
