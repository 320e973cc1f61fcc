/*
 * Line-oriented source for the parsers: readLine fills bytes from offset, up to len.
 */
package com.dorbedor.http.multipart;

import java.io.IOException;

public interface MultipartInputStream {
	
	public int readLine(byte[] bytes, int offset, int len) throws IOException;
	
}
