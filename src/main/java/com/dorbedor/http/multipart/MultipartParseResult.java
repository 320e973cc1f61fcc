package com.dorbedor.http.multipart;

/**
 * Parsed form as the request wrapper reads it: field names, their parts, and the charset for
 * decoding fields.
 */
interface MultipartParseResult {

	String getCharsetEncoding();

	String[] getNames();

	Multipart[] getParts(String name);

}
