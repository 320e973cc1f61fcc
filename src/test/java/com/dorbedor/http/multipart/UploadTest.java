/*
 * Sends hand-built multipart/form-data bodies to upload endpoints on the embedded server. It
 * compares their reports of fields, each file's name, size, MD5 and folder, size limits, truncated
 * bodies and leftover temp files. It also drives MultipartStreamParser with a FilePart directly to
 * check file writing and renaming. body, upload and file build the requests and expected lines, so
 * tests can compare whole responses.
 */
package com.dorbedor.http.multipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorbedor.WebTestSupport;
import com.dorbedor.WebTestSupport.Response;
import com.dorbedor.util.FileIM;
import com.dorbedor.util.ObjectUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadTest {

	/**
	 * Must match the boundary in the Content-Type that upload sends and must never appear inside
	 * part data.
	 */
	private static final String BOUNDARY = "----UploadTestBoundary";
	/**
	 * getPath gives the folder in the same form the server reports it.
	 */
	private static final String TMP = new File(System.getProperty("java.io.tmpdir")).getPath();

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

	/** A multipart/form-data body: pairs of name and value, a byte[] value sent as file "name.bin". */
	static byte[] body(String charset, Object... pairs) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Pairs are read two at a time, so an odd number of arguments indexes past the end.
		for (int i = 0; i < pairs.length; i += 2) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pairs[i] + "\"").getBytes(charset));
			if (pairs[i + 1] instanceof byte[]) {
				byte[] bytes = (byte[]) pairs[i + 1];
				// An empty byte[] sends an empty filename, meaning no file. Otherwise the
				// Windows-style path is sent, and the expected lines carry only name.bin.
				out.write(("; filename=\"" + (bytes.length == 0 ? "" : "C:\\docs\\" + pairs[i] + ".bin")
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
				out.write(bytes);
			} else {
				out.write(("\r\n\r\n" + pairs[i + 1]).getBytes(charset));
			}
			// CRLF ends the part before the next boundary line.
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(charset));
		return out.toByteArray();
	}

	static Response upload(String path, byte[] body) throws Exception {
		return WebTestSupport.request("POST", path, "multipart/form-data; boundary=" + BOUNDARY, body);
	}

	static byte[] bytes(int length) {
		byte[] bytes = new byte[length];
		// 31 is odd, so 256 consecutive values cover every byte, including CR and LF inside file
		// data.
		for (int i = 0; i < length; i++) bytes[i] = (byte) (i * 31 + 7);
		return bytes;
	}

	/** Bytes with no line end, so a 5119-byte file's line fills a 5120-byte read with its '\r'. */
	static byte[] flat(int length) {
		byte[] bytes = new byte[length];
		java.util.Arrays.fill(bytes, (byte) 'x');
		return bytes;
	}

	static String file(String name, byte[] bytes, String folder) throws Exception {
		// Builds the expected line name=name.bin:length:md5:folder. toString(16) drops leading
		// zeros, so it matches only a digest printed the same way.
		return name + "=" + name + ".bin:" + bytes.length + ":"
				+ new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)).toString(16) + ":" + folder + "\n";
	}

	private static int tempFiles() {
		// Counts ~PAN_ temp files in target. Comparing the count before and after shows refused
		// and broken uploads leave none. The result is null if target is missing.
		return new File("target").list(new java.io.FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith("~PAN_");
			}
		}).length;
	}

	@Test
	public void filterGivesFieldsAndFilesToTheNextHandler() throws Exception {
		int temp = tempFiles();
		byte[] binary = bytes(20000);
		byte[] text = "line one\r\nline two\r\n".getBytes("UTF-8");
		Response response = upload("/upload/echo", body("UTF-8", "title", "Grüße", "doc", binary, "doc", text));
		// The two doc files are reported in send order, before the title field.
		assertEquals(file("doc", binary, "target") + file("doc", text, "target") + "title=Grüße\n", response.body);
		// 100001 bytes is one over the 100,000-byte limit, so the request fails with 500.
		Response refused = upload("/upload/echo", body("UTF-8", "big", bytes(100001)));
		assertEquals(500, refused.status);
		assertTrue(refused.body, refused.body.contains("Part big index 0 is over the limit of 100,000 bytes."));
		byte[] whole = body("UTF-8", "doc", bytes(300));
		// Cutting the body at 200 of its bytes ends it inside doc's data.
		Response cut = upload("/upload/echo", java.util.Arrays.copyOf(whole, 200));
		assertTrue(cut.body, cut.body.contains("Parse error at body end of part doc"));
		assertEquals(temp, tempFiles());
	}

	@Test
	public void multipartEventWithDefaultsSavesInTheSystemTempFolder() throws Exception {
		// The save endpoint uses default settings, so the file lands in TMP.
		byte[] data = flat(5119);
		Response response = upload("/upload/save", body("UTF-8", "title", "Grüße", "doc", data));
		assertEquals(response.body, 200, response.status);
		assertEquals("title Grüße\n" + file("doc", data, TMP) + "title=Grüße\n", response.body);
	}

	@Test
	public void multipartEventSettings() throws Exception {
		assertEquals("name=한글\n", upload("/upload/settings", body("EUC-KR", "name", "한글")).body);
		// A 10-byte file passes and an 11-byte one gets 500; the name field is decoded as EUC-KR.
		assertEquals(file("doc", bytes(10), "target"), upload("/upload/settings", body("EUC-KR", "doc", bytes(10))).body);
		assertEquals(500, upload("/upload/settings", body("EUC-KR", "doc", bytes(11))).status);
	}

	@Test
	public void programmaticUploader() throws Exception {
		byte[] data = bytes(3);
		assertEquals(file("doc", data, TMP) + "n=1\n", upload("/upload/manual", body("UTF-8", "n", "1", "doc", data)).body);
	}

	@Test
	public void formBindsFilesAndReportsAnEmptyOne() throws Exception {
		assertEquals("title=t file=file.bin:4", upload("/attach/check", body("UTF-8", "title", "t", "file", bytes(4))).body);
		// An empty filename with no bytes is refused with ERROR_VALIDATE_EMPTY.
		assertEquals("refused file ERROR_VALIDATE_EMPTY", upload("/attach/check", body("UTF-8", "title", "t", "file", new byte[0])).body);
		// A urlencoded post carries no file, so the bound file stays null.
		assertEquals("title=plain file=null", WebTestSupport.post("/attach/plain", "title=plain").body);
		assertEquals("title=Report", upload("/attach/view", body("UTF-8", "title", "Report", "file", bytes(4))).body);
	}

	@Test
	public void streamParserWritesAssignedFilesAndRenames() throws Exception {
		File dir = folder.getRoot();
		byte[] data = flat(5119);
		// Both rounds write into the same folder. AUTORENAME writes doc.bin first and doc_1.bin
		// the second time, and the final check reads doc_1.bin.
		for (int round = 0; round < 2; round++) {
			MultipartStreamParser parser = new MultipartStreamParser(
					new InputStreamLineReader(new ByteArrayInputStream(body("UTF-8", "doc", data, "note", "hi"))), "UTF-8");
			FilePart part = new FilePart("doc", new FileIM(dir), FileWriteMode.AUTORENAME);
			parser.assign(part);
			parser.parsing();
			// A part with no assigned FilePart keeps its content as a byte array.
			assertEquals("hi", new String((byte[]) parser.getPart("note").element(), "UTF-8"));
			assertEquals(round == 0 ? "doc.bin" : "doc_1.bin", part.element().getName());
		}
		assertTrue(java.util.Arrays.equals(data, Files.readAllBytes(new File(dir, "doc_1.bin").toPath())));
		// A FilePart that has not been parsed counts as empty.
		assertTrue(ObjectUtil.empty(new FilePart("doc", new FileIM(dir))));
	}
}
