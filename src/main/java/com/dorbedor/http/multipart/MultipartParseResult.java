/*
 * Read side of a parsed body, through which MultipartRequest gets names, parts per name and the
 * charset.
 */
package com.dorbedor.http.multipart;

import java.io.IOException;

interface MultipartParseResult {

	void parse() throws LimitExceededException, IOException;

	Multipart getPart(String name);

	Multipart getPart(String name, int index);

	String getCharsetEncoding();

	String[] getNames();

	Multipart[] getParts(String name);

}
