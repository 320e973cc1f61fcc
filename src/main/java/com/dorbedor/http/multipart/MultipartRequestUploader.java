package com.dorbedor.http.multipart;

import com.dorbedor.util.FileIM;
import com.dorbedor.util.ObjectUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>本质是对{@link MultipartRequestParser}的封装,构建时即解析表单,通过{@code getMultipartRequest}方法返回解析此表单后的{@link javax.servlet.http.HttpServletRequest}</p>
 */
@SuppressWarnings({ "unchecked" })
public class MultipartRequestUploader extends MultipartRequestParser{
	
	// Used when no directory is given; a null or empty tmp keeps this value.
	private String tempDir = System.getProperty("java.io.tmpdir");
	
	// Passed to every temp file part; 0 is the default.
	private long limit = 0L;
	
	private MultipartRequest multipartRequest;
	
	/**
	 * 构建一个指定暂存上传缓存的参数的实例,请求的字符编码参考request.getCharacterEncoding()
	 * 
	 * @param request   HTTPServletRequest实例对象
	 * @param limit 可上传暂存临时文件大小的限制
	 * @param tempDir 默认为System.getProperty("java.io.tmpdir")
	 * @exception Exception 调用FILE进行临时文件实例时或读取Servlet输入流时错误
	 */
	public MultipartRequestUploader(HttpServletRequest request, long limit, String tempDir) throws Exception{
		super(request);
		// Parses at once; limit and directory are set first because findRegisteredPart reads them
		// while parsing.
		this.parseUpload(limit, tempDir);
	}
	
	/**
	 * 构建一个指定暂存上传缓存的参数的字符编码及其它属性的实例
	 * 
	 * @param request   HTTPServletRequest实例对象
	 * @param limit 可上传暂存临时文件大小的限制
	 * @param tmp 默认为System.getProperty("java.io.tmpdir")
	 * @param charset 表单的字符编码
	 * @exception Exception 调用FILE进行临时文件实例时或读取Servlet输入流时错误
	 */
	public MultipartRequestUploader(HttpServletRequest request, long limit, String tmp, String charset) throws Exception{
		super(request, charset);
		this.parseUpload(limit, tmp);
	}
	
	/**
	 * 构建一个不立即解析表单的实例,请求的字符编码参考request.getCharacterEncoding()
	 * 
	 * @param request   HTTPServletRequest实例对象
	 * @exception Exception 读取Servlet输入流时错误
	 */
	public MultipartRequestUploader(HttpServletRequest request) throws Exception{
		// Nothing parses here, so getMultipartRequest returns null for instances built this way.
		super(request);
	}
	
	private void parseUpload(long limit, String tmp) throws Exception{
		if(!ObjectUtil.empty(tmp)) this.tempDir = tmp;
		this.limit = limit;
		// super.parsing runs the parser's version, not the override below that only returns the
		// stored result.
		this.multipartRequest = super.parsing();
	}
	
	@Override
	final Multipart<?> findRegisteredPart(String name, int index, short type) throws IOException{
		Multipart m = null;
		if(type == FilePart.FILE_TYPE){
			// Each file part goes to a new "~PAN_*.tmp" file in tempDir, removed at JVM exit; the
			// directory must exist.
			FileIM file = new FileIM(File.createTempFile("~PAN_", ".tmp", new File(this.tempDir)));
			file.deleteOnExit();
			// Type codes other than file and field return null.
			m = new TempFilePart(name, index, file, this.limit);
			this.assign(m);
		}else if(type == FieldPart.FIELD_TYPE){
			m = new FieldPart(name, index);
			this.assign(m);
		}
		return m;
	}
	
	/**
	 * 调用getMultipartRequest()方法
	 */
	@Override
	@Deprecated
	public MultipartRequest parsing(){
		// Does no parsing; it returns the stored request.
		return this.getMultipartRequest();
	}
	
	/**
	 * 获取Multipart包装后的ServletRequest对象实例
	 * 
	 * @return MultipartRequest Multipart包装后的ServletRequest对象
	 */
	public MultipartRequest getMultipartRequest(){
		return this.multipartRequest;
	}
	
	final class TempFilePart extends FilePart{

		TempFilePart(String name, int index, FileIM file, long limit) {
			super(name, index, file, limit);
		}
		
		@Override
		public final void init() throws IOException {
			// Skips FilePart's renaming: the temp file already exists, and output is opened even
			// without a source filename.
			this.output = new FileOutputStream(this.file);
		}
		
	}
	
}
