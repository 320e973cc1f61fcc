package com.dorbedor.http.multipart;

import java.io.IOException;

/**
 * Parses a multipart body from any line source, without a servlet request; results stay in the
 * parser.
 */
public class MultipartStreamParser extends MultipartParser{	
	
	/**
	 * 构建一个指定{@code charset}编码格式的实例
	 * 
	 * @param in MultipartInputStream
	 * @param charset 编码格式
	 */
	public MultipartStreamParser(MultipartInputStream in, String charset){
		super(in, charset);
	}

	/**
	 * 构建一个默认编码格式的实例
	 * 
	 * @param in MultipartInputStream
	 */
	public MultipartStreamParser(MultipartInputStream in){
		super(in);
	}
	
	public void parsing() throws LimitExceededException, IOException{
		super.parseBody();
	}
	
}
