/*
 * Reads a stream one byte at a time into the caller's buffer, stopping after a newline, which is
 * kept, or once len bytes are stored.
 */
package com.dorbedor.http.multipart;

import java.io.IOException;
import java.io.InputStream;

/**
 * Line read from InputStream
 * 
 */

final class InputStreamLineReader implements MultipartInputStream {

	/**
	 * input
	 */
	private InputStream in;

	/**
	 * readLine
	 */
	public final int readLine(byte[] b, int off, int len) throws IOException {

		if (len <= 0) {
			return 0;
		}

		int count = 0;
		int c;

		while ((c = in.read()) != -1) {

			b[off++] = (byte) c;

			count++;

			if (c == '\n') {
				break;
			}

			if (count == len) {
				break;
			}
		}
		// A call that reads nothing is the end of the stream, so input "ab\ncd" returns 3, then 2,
		// then -1.
		return count > 0 ? count : -1;
	}

	/**
	 * InputStreamLineReader
	 * 
	 * @param in
	 */
	InputStreamLineReader(InputStream in) {
		this.in = in;
	}
}
