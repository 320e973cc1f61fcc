package com.dorbedor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbedor.WebTestSupport;
import com.dorbedor.WebTestSupport.Response;
import com.dorbedor.util.URIUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		WebTestSupport.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		WebTestSupport.stop();
	}

	private static String url(String path) {
		return WebTestSupport.base + path;
	}

	@Test
	public void getAndPostDecodeWithTheServersCharset() throws Exception {
		String name = URLEncoder.encode("값", "UTF-8");
		assertEquals("GET 값 h", new HTTPForm(url("/http/echo?reply=EUC-KR&name=" + name)).addHeader("X-Test", "h")
				.submit().getContent());
		HTTPForm post = new HTTPForm(url("/http/echo?reply=UTF-16"), new HTTPPost());
		assertEquals("POST 값 null", post.addData("name", "값").submit().getContent());
	}

	@Test
	public void multipartPostReportsProgressResponseAndCompletion() throws Exception {
		File file = folder.newFile("photo.gif");
		Files.write(file.toPath(), new byte[] {'G', 'I', 'F', 0, (byte) 200});
		final long[] progress = new long[2];
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final int[] status = new int[1];
		HTTPForm form = new HTTPForm(url("/http/parts"));
		form.setCharsetEncoding("EUC-KR");
		form.setMethod(HTTPMethod.POST, HTTPMethod.ENCTYPE_MULTIPART);
		form.setListener(new HTTPListener() {
			public void onProgress(long sent, long total) {
				progress[0] = sent;
				progress[1] = total;
			}

			public void onComplete(int statusCode) {
				status[0] = statusCode;
			}

			public void onResponseWrite(byte[] buf, int start, int length, String charset) {
				body.write(buf, start, length);
			}
		});
		form.addData("title", "값").addData("file", file).submit();
		assertEquals(200, status[0]);
		assertEquals("값 photo.gif image/gif 5", body.toString("UTF-8"));
		assertEquals(progress[1], progress[0]);
	}

	@Test(expected = SocketTimeoutException.class)
	public void readTimeoutApplies() throws Exception {
		HTTPForm form = new HTTPForm(url("/http/slow"));
		form.setReadingTimeout(300);
		form.submit();
	}

	@Test
	public void downloadAndWgetKeepEveryByte() throws Exception {
		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
		File file = folder.newFile("data.bin");
		Files.write(file.toPath(), data);
		String address = url("/http/download?path=" + URLEncoder.encode(file.getAbsolutePath(), "UTF-8"));
		assertEquals(200, URIUtil.getResponseCode(address));
		assertEquals(404, URIUtil.getResponseCode(url("/missing.jsp")));
		File dir = folder.newFolder("got");
		assertTrue(URIUtil.wget(address, dir.getPath()));
		assertTrue(Arrays.equals(data, Files.readAllBytes(new File(dir, "download").toPath())));
	}

	@Test
	public void scriptsAndReferer() throws Exception {
		assertEquals("<script language='javascript'>   alert('it\\u0027s wrong');   history.back();</script>",
				WebTestSupport.get("/http/script?call=error").body);
		assertEquals("<script language='javascript'>\tlocation.href = '\\u002fnext?a=1';</script>",
				WebTestSupport.get("/http/script?call=go").body);
		assertEquals("<script language='javascript'>\tlocation.replace('\\u002fother');</script>",
				WebTestSupport.get("/http/script?call=replace").body);
		assertEquals("<script language='javascript'>   alert('note');</script>[returned]",
				WebTestSupport.get("/http/script?call=msg").body);
		assertEquals("<script language='javascript'>   top.close();</script>[returned]",
				WebTestSupport.get("/http/script?call=close").body);
		assertEquals("true", referer("http://shop.example/list?page=2", "http://shop.example/list"));
		assertEquals("false", referer("http://evil.example/list", "http://shop.example/list"));
		assertEquals("false", referer(null, "/list"));
	}

	private static String referer(String referer, String url) throws Exception {
		HttpURLConnection connection = WebTestSupport.open("/http/referer?url=" + URLEncoder.encode(url, "UTF-8"));
		if (referer != null) connection.setRequestProperty("Referer", referer);
		return WebTestSupport.send(connection).body;
	}

	@Test
	public void requestParameterDefaultsAndCheck() throws Exception {
		assertEquals("5 0 0.0 1.5", WebTestSupport.get("/http/params").body);
		assertEquals("12 7 2.5 0.25 invalid", WebTestSupport.get("/http/params?i=12&l=7&f=2.5&d=0.25").body);
	}

	@Test
	public void cookiesRoundTripAndExpire() throws Exception {
		Response set = WebTestSupport.get("/http/cookie?do=set");
		assertEquals(200, set.status);
		String cookie = set.connection.getHeaderField("Set-Cookie").split(";")[0];
		assertEquals("값 & value", withCookie("/http/cookie?do=get", cookie).body);
		Response removed = withCookie("/http/cookie?do=remove", cookie);
		assertTrue(removed.connection.getHeaderField("Set-Cookie").contains("Max-Age=0"));
		Response all = withCookie("/http/cookie?do=removeAll", cookie + "; other=1");
		assertEquals(2, all.connection.getHeaderFields().get("Set-Cookie").size());
	}

	private static Response withCookie(String path, String cookie) throws Exception {
		HttpURLConnection connection = WebTestSupport.open(path);
		connection.setRequestProperty("Cookie", cookie);
		return WebTestSupport.send(connection);
	}
}
