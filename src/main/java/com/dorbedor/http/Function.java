/*
 * Writes small JavaScript snippets into the servlet response to alert, redirect or close the
 * browser window. It also streams a file as a download and checks the Referer header against a
 * URL. Every text placed inside a script goes through escapeJs first. error, go and replaceURL
 * write their script and then throw ExitException, which stops the caller's normal flow; msg and
 * close only write.
 */
package com.dorbedor.http;

import com.dorbedor.exception.ExitException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Function 
{
	protected HttpServletRequest request = null;
	
	protected HttpServletResponse response = null;
	
	public Function() {}
	
	public Function(HttpServletRequest request, HttpServletResponse response) 
	{
		this.request = request;
		
		this.response= response;
	}
	
	public static boolean empty(Object value)
	{
		// True for null, or for a value whose text is exactly ""; a string of spaces is not empty.
		return (value == null || value.toString().equals(""));
	}
	
	private static String escapeJs(String value)
	{
		// A null value becomes the text "null" here instead of failing.
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c < 0x20 || c > 0x7e || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '/')
			{
				out.append(String.format("\\u%04x", (int) c));
			}
			else
			{
				out.append(c);
			}
		}
		return out.toString();
	}
	
	/**
	 * 자바 스크립트 경고창 사용하기
	 * 사용 예) func.error("비밀번호 오류");
	 * @param message
	 * @throws IOException
	 */
	public void error(String message) throws IOException, ExitException
	{
		this.error(message, ErrorActionType.err_back);
	}
	
	
	/**
	 * 자바 스크립트 경고창 사용하기
	 * 사용 예) func.error("비밀번호 오류", ErrorActionType.err_close);
	 * @param message 메세지
	 * @param type ErrorActionType 참조
	 * @throws IOException
	 */
	public void error(String message, ErrorActionType type) throws IOException, ExitException
	{
		PrintWriter writer = response.getWriter();
		
		StringBuilder sb = new StringBuilder();
    
    sb.append("<script language='javascript'>");
    sb.append("   alert('" + escapeJs(message) + "');");
    
    switch(type)
    {
    	case err_back:
    		sb.append("   history.back();");
    		break;
    		
    	case err_close:
    		sb.append("   self.close();");
    		break;    		
    }

    sb.append("</script>");
    
    writer.print(sb.toString());
    
    // The script is already written at this point; the exception carries the message and ends the
    // caller's normal flow.
    throw new ExitException("function: error [" + message + "]");
	}

	/**
	 * 자바 스크립트 경고창 메세지
	 * @param msg 메세지
	 * @throws IOException
	 */
	public void msg(String msg) throws IOException
	{
		PrintWriter writer = response.getWriter();
		
    StringBuilder sb = new StringBuilder();

    sb.append("<script language='javascript'>");
    sb.append("   alert('" + escapeJs(msg) + "');");
    sb.append("</script>");

    writer.print(sb.toString());    
	}
	
	
	/**
	 * 자바 스크립트 닫기
	 * @throws IOException
	 */
	public void close() throws IOException
	{
		PrintWriter writer = response.getWriter();
		
    StringBuilder sb = new StringBuilder();

    sb.append("<script language='javascript'>");
    // top refers to the outermost window, so this also works when the page is loaded inside a
    // frame.
    sb.append("   top.close();");
    sb.append("</script>");

    writer.print(sb.toString());  		
	}
	
	
	/**
	 * 특정 페이지로 이동하기
	 * @param url
	 * @throws IOException
	 */
	public void go(String url) throws IOException, ExitException
	{
		PrintWriter writer = response.getWriter();
		
    StringBuilder sb = new StringBuilder();

    sb.append("<script language='javascript'>");
    sb.append("\tlocation.href = '" + escapeJs(url) + "';");
    sb.append("</script>");

    writer.print(sb.toString());     
    
    throw new ExitException("function: go [" + url + "]");
	}
	
	
	/**
	 * 특정 페이지로 이동하기
	 * @param url
	 * @throws IOException
	 */
	public void replaceURL(String url) throws IOException, ExitException
	{
		PrintWriter writer = response.getWriter();
		
    StringBuilder sb = new StringBuilder();

    sb.append("<script language='javascript'>");
    // location.replace overwrites the current history entry, so unlike go the back button does not
    // return to this page.
    sb.append("\tlocation.replace('" + escapeJs(url) + "');");
    sb.append("</script>");

    writer.print(sb.toString());    
    
    throw new ExitException("function: replaceURL [" + url + "]");
	}	
	
	/**
	 * 다운로드
	 * @param file 파일 
	 * @throws IOException
	 */
	public void download(File file) throws IOException
	{
    long fileSize = file.length();

    String fileName = file.getName();

    response.setHeader("Content-type","application/x-msdownload");
    // The length is the file size read before copying, and the loop below writes exactly that many
    // bytes.
    response.setHeader("Content-Length", Long.toString(fileSize));
    response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
    response.setHeader("Content-Transfer-Encoding", "binary");
    response.setHeader("Pragma", "no-cache");
    response.setHeader("Expires", "0");
  
    FileInputStream reader = null;
    
    try 
    {
    	reader = new FileInputStream(file);
    	
    	OutputStream out = response.getOutputStream();

	    // Copies one byte per iteration, fileSize iterations in all.
	    for (int i = 0; i < fileSize; i++) 
	    {
	      out.write(reader.read());
	    }
	     
	    out.flush();
    }
    finally 
    {
    	try 
    	{    	
    		// Only the file stream is closed here; the response's output stream is left open.
    		if (reader != null) reader.close();
    	}
    	catch (IOException e2) {}
    }
	}
	
	/**
	 * Referer 정확도 테스트하기
	 * @param url
	 * @return boolean
	 * @throws URISyntaxException
	 */
	public boolean chkReferer(String url) throws URISyntaxException
	{
		String s_refUrl = null;
		
		// Without a Referer header the check fails.
		if ((s_refUrl = request.getHeader("REFERER")) == null) return false;
		
		URI refUri  = new URI(s_refUrl);

		String refHost = refUri.getHost();
		String refPath = refUri.getPath();
		String refQuery= refUri.getQuery();
		
		URI uri = new URI(url);
		
		String host = uri.getHost();
		String path = uri.getPath();
		String query= uri.getQuery();
		
		if (host != null && !host.equals(refHost))
		{
			return false;
		}
		
		if (path != null && refPath.indexOf(path) == -1)
		{
			return false;
		}
		
		if (query != null && (refQuery == null || refQuery.indexOf(query) == -1))
		{
			return false;
		}
		
		return true;
	}
}
