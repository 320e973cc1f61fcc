/*
 * Holds what each uploaded part shares: field name, index among parts of that name, length,
 * completion flag, client filename, headers and limit. Subclasses supply storage through the
 * PartBuffer methods. Setters for length, filename and headers are package-private, so only code
 * in this package fills them.
 */
package com.dorbedor.http.multipart;

import com.dorbedor.util.Emptier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>基于FormData的上传组件
 */
public abstract class Multipart<E> implements PartBuffer<E>, Emptier{
	
	String name = null;
	
	int index = 0;
	
	private long contentLength = 0L;
	
	private boolean completed = false;
	
	String srcFilename = null;
	
	private Map<String, String> headers = new HashMap<String, String>();
	
	long limit = 0L;
	
	public Multipart(String name, int index){
		this.name = name;
		this.index = index;
	}
	
	public Multipart(String name){
		this(name, 0);
	}
	
	public int index(){
		return this.index;
	}
	
	public String name(){
		return this.name;
	}
	
	final void setLength(long length){
		this.contentLength = length;
	}
	
	public long length(){
		return this.contentLength;
	}
	
	public void complete(){
		this.completed = true;
	}
	
	public boolean isComplete(){
		return this.completed;
	}
	
	/**
	 * True until a non-zero length is set, whatever was written to the buffer.
	 */
	public boolean empty(){
		return this.contentLength == 0L;
	}
	
	public String getSrcFilename(){
		return this.srcFilename;
	}
	
	void setSrcFilename(String srcFilename) throws IOException{
		this.srcFilename = srcFilename;
	}
	
	public long getLimit(){
		return this.limit;
	}
	
	public String getHeader(String name){
		return this.headers.get(name);
	}
	
	public Map<String, String> getHeaders(){
		// Returns the live map, so caller changes show up in later getHeader calls.
		return this.headers;
	}
	
	final void addHeader(String head, String headValue){
		this.headers.put(head, headValue);
	}
	
}
