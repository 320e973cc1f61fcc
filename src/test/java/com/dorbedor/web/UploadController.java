/*
 * Controller at /upload whose handlers echo multipart uploads as text through describe. echo reads
 * an already-parsed request, manual parses the body itself with MultipartRequestUploader, and save
 * and settings receive a MultipartRequest prepared per their @Multipart settings. Each listing
 * shows fields and files in name order, so tests can compare output byte for byte.
 */
package com.dorbedor.web;

import com.dorbedor.http.multipart.FilePart;
import com.dorbedor.http.multipart.MultipartRequest;
import com.dorbedor.http.multipart.MultipartRequestUploader;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.Multipart;
import com.dorbedor.sox.annotations.RequestParam;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Controller("/upload")
public class UploadController {

	/** Each field as name=value, each file as name=source:length:md5:temp folder, in name order. */
	static String describe(HttpServletRequest request) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The TreeMap sorts parameters by name; a name with several values gets one line per
		// value.
		for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(request.getParameterMap()).entrySet()) {
			for (Object value : (Object[]) entry.getValue()) {
				sb.append(entry.getKey()).append('=');
				if (value instanceof FilePart) {
					FilePart part = (FilePart) value;
					File file = part.element();
					// Reads the whole stored temp file into memory to hash it.
					byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
					sb.append(part.getSrcFilename()).append(':').append(part.length()).append(':')
							.append(new java.math.BigInteger(1, digest).toString(16)).append(':').append(file.getParent());
				} else {
					sb.append(value);
				}
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	/** Reached through SetMultipartUploadFilter. */
	public String echo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("text/plain; charset=UTF-8");
		return describe(request);
	}

	public String manual(HttpServletRequest request) throws Exception {
		// Parses the multipart body inside the handler instead of relying on @Multipart.
		return describe(new MultipartRequestUploader(request, 0, null).getMultipartRequest());
	}

	@Multipart
	public String save(MultipartRequest request, HttpServletResponse response, @RequestParam("title") String title) throws Exception {
		response.setContentType("text/plain; charset=UTF-8");
		return "title " + title + "\n" + describe(request);
	}

	/**
	 * Uses a target temp folder, a limit of 10 and EUC-KR field decoding instead of the defaults
	 * used by save.
	 */
	@Multipart(tmp = "target", limit = 10, charEncoding = "EUC-KR")
	public String settings(MultipartRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("text/plain; charset=UTF-8");
		return describe(request);
	}
}
