/*
 * Serves one controller's events: two forward to JSP pages, one answers with fixed text, and
 * upload saves the first part sent under "file" into a temp folder and replies with a plain-text
 * line. The name field, with its getter and setter, is the form property bound to the controller.
 */
package com.dorbedor.example;

import com.dorbedor.bean.annotations.Bean;
import com.dorbedor.http.multipart.FilePart;
import com.dorbedor.http.multipart.MultipartRequest;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.Default;
import com.dorbedor.sox.annotations.Form;
import com.dorbedor.sox.annotations.Multipart;
import com.dorbedor.sox.viewer.Forward;
import com.dorbedor.sox.viewer.TEXT;
import com.dorbedor.util.ObjectUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.servlet.http.HttpServletResponse;

/**
 * /hello shows the page, /hello/greet the bound form, /hello/text a text answer and /hello/upload
 * stores an uploaded file.
 */
@Bean
@Form
@Controller("/hello")
@Default(indexEvent = "index")
public class HelloController {

	private String name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public Forward index() {
		return new Forward("/WEB-INF/jsp/index.jsp");
	}

	public Forward greet() {
		return new Forward("/WEB-INF/jsp/greet.jsp");
	}

	public TEXT text() {
		return new TEXT().put("Hello from the text event");
	}

	@Multipart
	public String upload(MultipartRequest request, HttpServletResponse response) throws Exception {
		// The content type is set before either return, so both replies go out as UTF-8 plain
		// text.
		response.setContentType("text/plain; charset=UTF-8");
		// A GET has no multipart request, and a form sent with no file chosen has an empty filename.
		Object[] files = request == null ? null : (Object[]) request.getParameterMap().get("file");
		// Only the first value under "file" counts, and a value that is not a FilePart counts as
		// no file.
		FilePart part = files != null && files[0] instanceof FilePart ? (FilePart) files[0] : null;
		if(part == null || ObjectUtil.empty(part.getSrcFilename()))
			return "no file was sent";
		// The folder sits under the JVM temp directory, and mkdirs does nothing when the folder
		// already exists.
		File dir = new File(System.getProperty("java.io.tmpdir"), "dorbedor-uploads");
		dir.mkdirs();
		File saved = new File(dir, part.getSrcFilename());
		// REPLACE_EXISTING makes a second upload with the same name overwrite the first instead of
		// throwing FileAlreadyExistsException.
		Files.copy(part.element().toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return "saved " + part.getSrcFilename() + " (" + saved.length() + " bytes) as " + saved.getPath();
	}
}
