package com.dorbedor.http.multipart;

/**
 * <p>文件服务器写入文件的模式<br>
 * {@code OVERWRITER} : 覆盖<br>            
 * {@code AUTORENAME} : 自动生成文件名<br>  
 */
public enum FileWriteMode {
	/** 覆盖 **/
	OVERWRITER,
	/** 自动生成文件名 **/
	AUTORENAME;
}
