/*
 * Test controller under /http that the HTTP client and helper tests call. It echoes the method, a
 * parameter and a header, and reads multipart fields decoded as EUC-KR. It answers after a delay,
 * sends a file, writes script responses through Function and checks the referer. It also reads
 * typed parameters with defaults and a check, and sets, removes or reads a cookie.
 */
package com.dorbedor.web;

import com.dorbedor.http.CookieManager;
import com.dorbedor.http.Function;
import com.dorbedor.http.ParameterCheck;
import com.dorbedor.http.ParameterInvalidException;
import com.dorbedor.http.RequestParameter;
import com.dorbedor.http.multipart.FilePart;
import com.dorbedor.http.multipart.MultipartRequest;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.Multipart;
import com.dorbedor.sox.annotations.RequestParam;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Server side of the HTTP client and helper tests; requests reach it without a request encoding. */
@Controller("/http")
public class HttpController {

	public String echo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The encoding must be set before the first getParameter to apply to the parameters; the
		// reply parameter picks the response charset.
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/plain; charset=" + request.getParameter("reply"));
		return request.getMethod() + " " + request.getParameter("name") + " " + request.getHeader("X-Test");
	}

	@Multipart(charEncoding = "EUC-KR")
	public String parts(MultipartRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("text/plain; charset=UTF-8");
		// The file field sits in the parameter map as an array whose first element is a FilePart.
		FilePart file = (FilePart) ((Object[]) request.getParameterMap().get("file"))[0];
		return request.getParameter("title") + " " + file.getSrcFilename() + " " + file.getHeader("Content-Type") + " "
				+ file.length();
	}

	public String slow() throws Exception {
		// Answers only after 2000 ms.
		Thread.sleep(2000);
		return "late";
	}

	public void download(HttpServletRequest request, HttpServletResponse response, @RequestParam("path") String path)
			throws Exception {
		new Function(request, response).download(new File(path));
	}

	public void script(HttpServletRequest request, HttpServletResponse response, @RequestParam("call") String call)
			throws Exception {
		Function function = new Function(request, response);
		// Each call value selects one Function script response, and any other value closes;
		// [returned] is written after it to the same writer.
		if ("error".equals(call)) function.error("it's wrong");
		else if ("go".equals(call)) function.go("/next?a=1");
		else if ("replace".equals(call)) function.replaceURL("/other");
		else if ("msg".equals(call)) function.msg("note");
		else function.close();
		response.getWriter().print("[returned]");
	}

	public String referer(HttpServletRequest request, HttpServletResponse response, @RequestParam("url") String url)
			throws Exception {
		return String.valueOf(new Function(request, response).chkReferer(url));
	}

	public String params(HttpServletRequest request) {
		RequestParameter parameters = new RequestParameter(request);
		StringBuilder sb = new StringBuilder();
		// The second argument is the default used for a missing i or d, here 5 and 1.5.
		sb.append(parameters.getInt("i", 5)).append(' ').append(parameters.getLong("l")).append(' ')
				.append(parameters.getFloat("f")).append(' ').append(parameters.getDouble("d", 1.5));
		try {
			// The check accepts values under 10; a rejected value throws
			// ParameterInvalidException, which appends invalid.
			parameters.getInt("i", 5, new ParameterCheck() {
				public boolean check(Object object) {
					return ((Integer) object) < 10;
				}
			});
		} catch (ParameterInvalidException e) {
			sb.append(" invalid");
		}
		return sb.toString();
	}

	public String cookie(HttpServletRequest request, HttpServletResponse response, @RequestParam("do") String action) {
		response.setContentType("text/plain; charset=UTF-8");
		CookieManager cookies = new CookieManager(request, response);
		// The value holds a non-ASCII word, a space and an ampersand, set on path /.
		if ("set".equals(action)) cookies.create("name", "값 & value", "/");
		else if ("remove".equals(action)) cookies.remove("name");
		else if ("removeAll".equals(action)) cookies.removeAll();
		return cookies.getValue("name");
	}
}
