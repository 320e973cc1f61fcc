/*
 * Streams an uploaded file's bytes to disk through a FileOutputStream opened in init, and element
 * returns the file written. init picks the target: a directory target gets the client's base
 * filename appended, and in AUTORENAME mode an existing file leads to a numbered sibling name.
 * When srcFilename is empty init opens nothing, so write, flush and close do nothing. clear
 * deletes the target file if it exists.
 */
package com.dorbedor.http.multipart;

import com.dorbedor.util.FileIM;
import com.dorbedor.util.ObjectUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>用于写入文件内容,默认的页面表单中的input标签中的file属性均使用此类存储</p>
 */
public class FilePart extends Multipart<FileIM> {
	
	private FileWriteMode writeMode = FileWriteMode.AUTORENAME;
	
	FileIM file = null;
	
	FileOutputStream output = null;
	
	/**
	 * Type code that MultipartRequestUploader.findRegisteredPart matches to create a file part.
	 */
	static short FILE_TYPE = 2;
	
	public FilePart(String name, int index, FileIM file, long limit, FileWriteMode writeMode) {
		super(name, index);
		this.file = file;
		this.limit = limit;
		this.writeMode = writeMode;
	}
	
	public FilePart(String name, int index, FileIM file, long limit) {
		this(name, index, file, limit, FileWriteMode.AUTORENAME);
	}
	
	public FilePart(String name, int index, FileIM file, FileWriteMode writeMode) {
		this(name, index, file, 0L, writeMode);
	}
	
	public FilePart(String name, int index, FileIM file) {
		this(name, index, file, FileWriteMode.AUTORENAME);
	}
	
	public FilePart(String name, FileIM file, long limit, FileWriteMode writeMode) {
		this(name, 0, file, limit, writeMode);
	}
	
	public FilePart(String name, FileIM file, long limit) {
		this(name, file, limit, FileWriteMode.AUTORENAME);
	}
	
	public FilePart(String name, FileIM file, FileWriteMode writeMode) {
		this(name, file, 0L, writeMode);
	}
	
	public FilePart(String name, FileIM file) {
		this(name, file, 0L, FileWriteMode.AUTORENAME);
	}
	
	@Override
	final void setSrcFilename(String srcFilename) throws IOException{
		super.setSrcFilename(srcFilename);
	}

	@Override
	public void init() throws IOException {
		if(ObjectUtil.empty(srcFilename)) {
			return;
		}
		if(this.file.isDirectory()) {
			// E.g. directory /up with client name C:\docs\a.txt gives /up/a.txt.
			this.file = new FileIM(this.file, getBaseFilename(srcFilename));
		}
		if(this.writeMode==FileWriteMode.AUTORENAME) {
			if(this.file.exists()) {
				FileIM rename;
				String parent = this.file.getParentFile().getAbsolutePath();
				String filename = this.file.getName();
				int index = filename.lastIndexOf('.');
				// The counter goes before the last dot: with report.pdf and report_1.pdf present,
				// report_2.pdf is chosen; a name without a dot, such as data, becomes data_1.
				String oldFilename = index == -1 ? filename : filename.substring(0, index);
				String suffix = index == -1 ? "" : filename.substring(index);
				int i = 1;
				while(true) {
					String newFileName = String.format("%s_%s%s", oldFilename, i, suffix);
					rename = new FileIM(parent, newFileName);
					if(!rename.exists()) {
						break;
					}
					i ++;
				}
				this.file = rename;
			}
		}
		// In OVERWRITER mode an existing file is truncated here by FileOutputStream.
		this.output = new FileOutputStream(this.file);
	}

	@Override
	public void write(byte[] bytes, int off, int len) throws IOException {
		if(this.output!=null) {
			this.output.write(bytes, off, len);
		}
	}
	
	@Override
	public void write(byte[] bytes) throws IOException {
		if(this.output!=null) {
			this.output.write(bytes);
		}
	}

	@Override
	public void flush() throws IOException {
		if(this.output!=null) {
			this.output.flush();
		}
	}

	@Override
	public void close() throws IOException {
		if(this.output!=null) {
			this.output.close();
		}
		
	}

	@Override
	public void clear() throws IOException {
		if(this.file!=null && this.file.exists()) {
			this.file.delete();
		}		
	}

	@Override
	public FileIM element() throws IOException {
		return this.file;
	}
	
	private static String getBaseFilename(String filename) {
		// Both separators are checked since client names may use either; with none, index is -1
		// and the whole name is kept.
		int index = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		return filename.substring(index + 1);
	}
	
	@Override
	public String toString(){
		// Gives the full class name followed by, e.g., [photo(0) : a.jpg].
		StringBuilder sb = new StringBuilder(this.getClass().getName());
		sb.append(" [").append(name).append("(").append(index).append(") : ").append(srcFilename).append("]");
		return sb.toString();
	}

}
