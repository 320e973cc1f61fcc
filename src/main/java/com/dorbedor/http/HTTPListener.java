package com.dorbedor.http;

/**
 * 폼 전송시 데이터 실시간 추적 리스너.
 */
public interface HTTPListener
{
	/**
	 * Byte counts of the request body. Only HTTPMultipart reports progress.
	 */
	public void onProgress(long sent, long total);
	
	public void onComplete(int statusCode);
	
	
	/**
	 * Only buf[start, start+length) is valid; the array is reused between calls.
	 */
	public void onResponseWrite(byte[] buf, int start, int length, String charset);
}
