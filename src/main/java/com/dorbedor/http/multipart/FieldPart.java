/*
 * Keeps a form field's bytes in memory: writes append to a ByteArrayOutputStream, and element
 * returns a copy of everything written so far.
 */
package com.dorbedor.http.multipart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>用于存储表单域,使用ByteArrayOutputStream(字节数组暂存)</p>
 *
 */
public class FieldPart extends Multipart<byte[]> {

	private ByteArrayOutputStream buffer = null;
	
	/**
	 * Type code that MultipartRequestUploader.findRegisteredPart matches to create a FieldPart.
	 */
	static short FIELD_TYPE = 1;
	
	public FieldPart(String name, int index){
		super(name, index);
		this.buffer = new ByteArrayOutputStream();
	}
	
	public FieldPart(String name){
		super(name);
		this.buffer = new ByteArrayOutputStream();
	}

	@Override
	public void init() throws IOException {
		this.buffer.reset();
	}

	@Override
	public void write(byte[] bytes, int off, int len) throws IOException {
		this.buffer.write(bytes, off, len);
	}
	
	@Override
	public void write(byte[] bytes) throws IOException {
		this.buffer.write(bytes);
	}

	@Override
	public void flush() throws IOException {
		this.buffer.flush();
	}

	@Override
	public void close() throws IOException {
		// Closing a ByteArrayOutputStream has no effect, so element still returns the bytes after
		// close.
		buffer.close();
		
	}

	@Override
	public void clear() throws IOException {
		this.buffer.reset();
	}

	@Override
	public byte[] element() throws IOException {
		return buffer.toByteArray();
	}

}
