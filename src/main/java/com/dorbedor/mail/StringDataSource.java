package com.dorbedor.mail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.activation.DataSource;
import javax.mail.internet.MimeUtility;

/**
 * <pre>
 * 문자열을 지정한 content type의 데이터로 제공하는 읽기 전용 DataSource
 * </pre>
 */
final class StringDataSource implements DataSource {
	private byte[] data = null;
	private String type = null;

	public StringDataSource(String data, String type) throws UnsupportedEncodingException {
		// Encoded in the charset that the type names, else in the platform default charset.
		int at = type.toLowerCase().indexOf("charset=");
		this.data = at == -1 ? data.getBytes() : data.getBytes(MimeUtility.javaCharset(type.substring(at + 8).split(";")[0].replace("\"", "").trim()));
		this.type = type;
	}

	public final InputStream getInputStream() throws IOException {
		if (data == null){
			throw new IOException("no data");
		}

		return new ByteArrayInputStream(data);
	}

	/**
	 * Read-only source; writing always fails.
	 */
	public final OutputStream getOutputStream() throws IOException {
		throw new IOException("cannot do this");
	}

	public final String getContentType() {
		return type;
	}

	/**
	 * Fixed name, because the data does not come from a file.
	 */
	public final String getName() {
		return "dummy";
	}
}
