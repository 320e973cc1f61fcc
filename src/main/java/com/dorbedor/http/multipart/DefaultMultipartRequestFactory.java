/*
 * Builds a MultipartRequestUploader, whose four-argument constructor parses the request body at
 * once, so the returned object already holds the parsed request.
 */
package com.dorbedor.http.multipart;

import javax.servlet.http.HttpServletRequest;

/**
 * {@link MultipartRequestFactory}接口的默认实现类
 */
public class DefaultMultipartRequestFactory implements MultipartRequestFactory {

	@Override
	public MultipartRequestUploader getInstance(HttpServletRequest request, long limit, String tempDir, String charset) throws Exception {
		return new MultipartRequestUploader(request, limit, tempDir, charset);
	}

}
