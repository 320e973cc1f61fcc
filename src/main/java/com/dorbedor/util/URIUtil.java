/*
 * Small HTTP helpers on HttpURLConnection: one reads a URL's status code, the other streams a
 * URL's body into a local file.
 */
package com.dorbedor.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class URIUtil {
	public static int getResponseCode(String url) throws IOException {
		URL address = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) address.openConnection();
		return conn.getResponseCode();
	}

	public static boolean wget(String url, String localpath) throws IOException {
		URL address = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) address.openConnection();
		File localFile = new File(localpath);
		// An existing regular file is left untouched and false is returned before any request;
		// openConnection alone does not contact the server.
		if (localFile.exists() && localFile.isFile())
			return false;
		if (localFile.isDirectory()) {
			// A directory target takes the URL path's last segment as the file name, e.g. /a/b.zip
			// becomes dir/b.zip; an existing file there is overwritten.
			String f = address.getPath().substring(address.getPath().lastIndexOf("/") + 1);
			localFile = new File(localFile, f);
		}
		BufferedInputStream is = null;
		BufferedOutputStream os = null;
		try {
			is = new BufferedInputStream(conn.getInputStream());
			os = new BufferedOutputStream(new FileOutputStream(localFile));

			int length = 0;
			byte[] buffer = new byte[2048];
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			os.flush();
		} finally {
			if (os != null)
				os.close();
			if (is != null)
				is.close();
		}
		// Success means the file size equals the Content-Length header; when the server sends
		// none, getContentLength is -1 and false is returned even after a full copy.
		if (localFile.exists() && conn.getContentLength() == localFile.length())
			return true;
		return false;
	}
}
