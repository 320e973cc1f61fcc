/*
 * Bean holding an upload title and its file part; only the file getter carries @Attribute, with no
 * bounds given.
 */
package com.dorbedor.web;

import com.dorbedor.bean.annotations.Attribute;
import com.dorbedor.bean.annotations.Bean;
import com.dorbedor.http.multipart.FilePart;

@Bean
public class UploadForm {
	private String title;
	private FilePart file;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }

	@Attribute
	public FilePart getFile() { return file; }
	public void setFile(FilePart file) { this.file = file; }
}
