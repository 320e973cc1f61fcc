/*
 * Pluggable way to create the uploader for a request, given size limit, temp directory and
 * charset.
 */
package com.dorbedor.http.multipart;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>提供一个自定义{@link MultipartRequestUploader}实例的工厂</p>
 * 
 */
public interface MultipartRequestFactory {

	public MultipartRequestUploader getInstance(HttpServletRequest request, long limit, String tempDir, String charset) throws Exception;

}
