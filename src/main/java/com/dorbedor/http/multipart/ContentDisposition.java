/*
 * Header matchers for multipart parts: the first pattern captures a field's name, the second a
 * file part's name and filename; both must match the whole line.
 */
package com.dorbedor.http.multipart;

import java.util.regex.Pattern;

public interface ContentDisposition {
	
	public static Pattern contentDisposition1 = Pattern.compile("^Content-Disposition: form-data; name=\"([^\"]*)\"$");
    
	public static Pattern contentDisposition2 = Pattern.compile("^Content-Disposition: form-data; name=\"([^\"]*)\"; filename=\"([^\"]*)\"$");
	
	public final static char headerDelimiter = ':';

}
